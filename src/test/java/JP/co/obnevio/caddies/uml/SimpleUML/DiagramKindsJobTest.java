/*
 * Tests that every diagram kind other than the class diagram, plus class-diagram details, is
 * built, checked, undone and redone through the program's own code, in two layers. The model-level
 * tests use the store that setUp creates. They make elements through the Simple wrappers between
 * beginTransaction and commitTransaction, then use undo, undoRedo and remove calls to check that
 * undo restores, and removal cascades through, the links between elements. The editor-level tests
 * first call newDiagram, which starts a project as the program does and opens a diagram with a
 * menu command. They then draw with palette modes, via click, draw, drag or real mouse and key
 * events, and check the message keys the program reports, UndoCommand and RedoCommand, and the
 * diagram read back after reopened saves and loads it. Every test runs on the event thread through
 * the ON_EVENT_THREAD rule, and the helpers share the editor field and the reported list that
 * newDiagram sets up.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.AddHyperlinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.AdvancedConvertToUMLCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ClosePrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateActivityDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierRoleDnDCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateCollaborationDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateDeploymentDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateInternalTransitionFromPropViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMLinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMindMapDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSequenceDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateStateChartDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubactivityStateCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateUseCaseDiagramFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DeleteFromDgmCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DeleteFromModelCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveCompositePatternCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.EditingAidsJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.ProjectFileJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.RedoCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ResizeObjectCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SavePrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.UndoCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateActionStateMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateActorMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateAssociationClassMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateAssociationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateAsynMessageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateBranchMessageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateClassMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateClassifierRoleMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateComponentInstanceMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateComponentMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateCompositeStateMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateCreateMessageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateDeepHistoryMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateExtendMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateFinalStateMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateForkMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateGeneralizationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateIncludeMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateInitialStateMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateInterfaceMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateJoinMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateJunctionMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateLinkMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateLinkObjectMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMMLinkMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMMTopicMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMergeMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMessageCLMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMessageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNodeInstanceMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNodeMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNoteAnchorMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNoteMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateObjectFlowStateMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateObjectMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreatePackageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateRealizationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateRelationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateShallowHistoryMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateSwimlaneMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateTextMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateTransitionMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateUseCaseMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ResizeMode;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import unnamed.ActionStateView;
import unnamed.AppContext;
import unnamed.AttributeSink;
import unnamed.BaseCommand;
import unnamed.DeepHistoryFigure;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.DrawingPanel;
import unnamed.ElementCreator;
import unnamed.ElementUserObject;
import unnamed.EllipseFigure;
import unnamed.EntityStore;
import unnamed.ExtensionPointPanel;
import unnamed.FigureComposite;
import unnamed.HyperlinkConvertDialog;
import unnamed.HyperlinkUtil;
import unnamed.InlineTextEditor;
import unnamed.InternalTransitionPanel;
import unnamed.JomtEntityStore;
import unnamed.LabelView;
import unnamed.ModelElementFactory;
import unnamed.ModelTabbedPane;
import unnamed.ModelTreeController;
import unnamed.ModelTreeModel;
import unnamed.PolylineFigure;
import unnamed.ProjectManager;
import unnamed.ResourceLoader;
import unnamed.TextFieldCell;
import unnamed.UiFactory;
import unnamed.UseCaseExtendPanel;
import unnamed.UseCaseIncludePanel;
import unnamed.UserProperties;

/**
 * The diagram kinds other than the class diagram, built through the Simple classes and commands
 * inside transactions of the project's store, with undo and redo, and the rules they rest on.
 */
public class DiagramKindsJobTest {

    /**
     * The project setUp creates and registers with the ProjectManager singleton; undo and redo of
     * the model-level tests go through it.
     */
    private Project project;
    /**
     * The project's document, into which every model-level edit is written, each edit inside one
     * begin/commit pair so that it becomes a single undo step.
     */
    private JomtEntityStore store;
    /**
     * The package that createDefaultModel stores under the entry name ProjectModel; the
     * model-level tests create most of their elements directly in it.
     */
    private UPackage root;
    /** The parent as the commands hand it on. */
    private UModelElement context;

    /**
     * Order matters here: the tool holder and the project controller are set on AppContext before
     * shareSingletons is called, and SimpleUmlUtil is pointed at this store so that each
     * getSimpleUml wrapper made later in a test acts on the same document that the test's
     * transactions use.
     */
    @Before
    public void setUp() {
        AppContext.toolHolder = new UserProperties();
        project = new Project();
        ProjectManager.getInstance().addProject(project);
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
        store = project.doc;
        // The default model must exist before getEntry looks up ProjectModel two lines below,
        // otherwise there is nothing to cast into root.
        store.createDefaultModel(false);
        SimpleUmlUtil.setEntityStore(store);
        root = (UPackage) store.getEntry("ProjectModel");
        context = root;
    }

    /**
     * Runs one project undo (false) or redo (true) inside its own transaction on the store, like
     * every other edit here; successive calls walk back one committed transaction each, as the
     * mind map test shows by undoing folding, then the link, then a topic.
     */
    private void undo(boolean redo) {
        store.beginTransaction();
        if (redo) {
            project.redo();
        } else {
            project.undo();
        }
        store.commitTransaction();
    }

    /** Undoes the last edit, checks the given entities are gone, and redoes it. */
    private void undoRedo(StateEditable[] created) {
        undo(false);
        for (int i = 0; i < created.length; i++) {
            assertFalse("undone " + i, store.contains(created[i]));
        }
        undo(true);
        for (int i = 0; i < created.length; i++) {
            assertTrue("redone " + i, store.contains(created[i]));
        }
    }

    @Test
    public void useCaseDiagramWithIncludeAndExtendAtAPoint() {
        store.beginTransaction();
        // The diagram is created in the same transaction as the elements, so the single undo
        // inside undoRedo below takes the diagram and all its elements back together.
        SimpleDiagram sd = new SimpleDiagram(store);
        UDiagram diagram = sd.createDiagram(root);
        sd.setDiagramType("UseCase Diagram");
        UClassifier actor = ModelElementFactory.createActor(store, root, "Clerk");
        UUseCase order = (UUseCase) ModelElementFactory.createUseCase(store, root, "Order");
        UUseCase pay = (UUseCase) ModelElementFactory.createUseCase(store, root, "Pay");
        UUseCase rush = (UUseCase) ModelElementFactory.createUseCase(store, root, "Rush");
        // Order is the base and Pay the addition, which the getAddition and getInclude checks
        // below confirm.
        UInclude include = new SimpleInclude(store).createInclude(order, pay);
        UExtensionPoint point = new SimpleExtensionPoint(store).createExtensionPoint(order, "late");
        // The point is added to Order before the extend exists, yet the extend ends up with
        // exactly this point as its one location, so createExtend takes its locations from the
        // base's extension points at creation time.
        new SimpleUseCase(store, order).addExtensionPoint(point);
        // Order is the base and Rush the extending use case: the extend appears in Order's
        // getExtendBaseInv and in Rush's getExtend.
        UExtend extend = new SimpleExtend(store).createExtend(order, rush);
        store.commitTransaction();

        assertEquals("Clerk", actor.getNameString());
        assertSame(pay, include.getAddition());
        assertTrue(order.getInclude().contains(include));
        assertTrue(order.getExtendBaseInv().contains(extend) && rush.getExtend().contains(extend));
        assertEquals(1, extend.getLocations().size());
        assertSame(point, extend.getLocations().get(0));
        // Six entities, all created by the one transaction above, must vanish on undo and return
        // on redo.
        undoRedo(new StateEditable[] {diagram, actor, order, include, point, extend});
        assertTrue(order.getExtendBaseInv().contains(extend));

        store.beginTransaction();
        // Removing the extending use case takes the extend with it and empties the base's inverse
        // list; a single undo then restores both sides of the relation.
        SimpleUmlUtil.getSimpleUml(rush).remove();
        store.commitTransaction();
        assertFalse(store.contains(extend));
        assertEquals(0, order.getExtendBaseInv().size());
        undo(false);
        assertTrue(store.contains(extend) && order.getExtendBaseInv().contains(extend));
    }

    @Test
    public void sequenceAndCollaborationMessagesBetweenRoles() {
        store.beginTransaction();
        UClassifier shop = new SimpleClass(store).createClass(root, "Shop");
        SimpleSequenceDiagram ssd = new SimpleSequenceDiagram(store);
        // The sequence diagram comes with its own collaboration, and the roles and message below
        // are placed in that collaboration.
        USequenceDiagram seq = (USequenceDiagram) ssd.createDiagram(context);
        UCollaboration coll = seq.getCollaboration();
        // Role a is based on the class Shop, so Shop's getBaseInv lists it; role b has no base.
        UClassifierRole a = new SimpleClassifierRole(store).createClassifierRole(coll, shop);
        UClassifierRole b = new SimpleClassifierRole(store).createClassifierRole(coll);
        UMessage msg = message(coll, a, b, "buy");
        store.commitTransaction();
        assertSame(seq, coll.getDiagram());
        // The message helper wires the sender and receiver, and each role's inverse list shows the
        // message from its side.
        assertTrue(a.getSenderInvs().contains(msg) && b.getReceiverInvs().contains(msg));
        assertTrue(shop.getBaseInv().contains(a));
        undoRedo(new StateEditable[] {seq, coll, a, b, msg});

        store.beginTransaction();
        UCollaborationDiagram cd = (UCollaborationDiagram)
            new SimpleCollaborationDiagram(store).createDiagram(context);
        UCollaboration coll2 = cd.getCollaboration();
        UClassifierRole c = new SimpleClassifierRole(store).createClassifierRole(coll2);
        UClassifierRole d = new SimpleClassifierRole(store).createClassifierRole(coll2);
        // The association role joins exactly the two roles given, hence the check below for two
        // connections.
        UAssociationRole link = new SimpleAssociationRole(store).createAssociationRole(
            coll2, new UClassifierRole[] {c, d});
        UMessage m2 = message(coll2, c, d, "ask");
        // Attaching the message to the link is kept on both sides: the message names the link and
        // the link lists the message.
        new SimpleMessage(store, m2).setCommunicationConnection(link);
        store.commitTransaction();
        assertEquals(2, link.getConnections().size());
        assertSame(link, m2.getCommunicationConnection());
        assertTrue(link.getMessages().contains(m2));
        undoRedo(new StateEditable[] {cd, c, d, link, m2});

        store.beginTransaction();
        // Removing one end role cascades: the role, the link it ends and the message on that link
        // all leave the store, and the other role loses its sent message.
        SimpleUmlUtil.getSimpleUml(d).remove();
        store.commitTransaction();
        assertFalse(store.contains(d) || store.contains(link) || store.contains(m2));
        assertEquals(0, c.getSenderInvs().size());
    }

    /** A message as CreateMessageCommand builds it: a named call action in the first interaction. */
    private UMessage message(UCollaboration coll, UClassifierRole from, UClassifierRole to,
                             String name) {
        SimpleAction sa = new SimpleAction(store);
        // The name set just below goes to the action, which is where the message's text is kept.
        UAction action = sa.createCallAction(null, null);
        sa.setName(name);
        SimpleMessage sm = new SimpleMessage(store);
        UMessage msg = sm.createMessage((UInteraction) coll.getInteractions().get(0), action);
        sm.setSender(from);
        sm.setReceiver(to);
        return msg;
    }

    @Test
    public void statechartWithCompositeStatesAndLabelledTransitions() {
        store.beginTransaction();
        SimpleStateChartDiagram ssc = new SimpleStateChartDiagram(store);
        UStateChartDiagram dgm = (UStateChartDiagram) ssc.createDiagram(context);
        UStateMachine machine = dgm.getStateMachine();
        // The machine's top state is a composite state, and the initial, Busy and final states are
        // placed in it directly; inner lives inside Busy, so top holds three subvertexes.
        UCompositeState top = (UCompositeState) machine.getTop();
        SimplePseudoState sps = new SimplePseudoState(store);
        // The pseudo-state is created unattached and only becomes a subvertex of top through the
        // composite-state wrapper on the next line.
        UPseudostate initial = sps.createInitialState();
        new SimpleCompositeState(store, top).addSubvertex(initial);
        SimpleCompositeState scs = new SimpleCompositeState(store);
        UCompositeState busy = scs.createCompositeState(top, "Busy");
        USimpleState inner = new SimpleSimpleState(store).createSimpleState(busy);
        UFinalState end = new SimpleFinalState(store).createFinalState(top);
        UTransition t1 = transition(machine, initial, busy, "");
        // The label is split when the name is set: "stop [done] / close()" gives trigger stop,
        // guard done and effect close(), and getName reassembles the same text.
        UTransition t2 = transition(machine, inner, end, "stop [done] / close()");
        SimpleTransition internal = new SimpleTransition(store);
        // Given a single state rather than a source and target pair, createTransition makes an
        // internal transition of that state; it is not counted among the machine's transitions,
        // which stay at two (t1 and t2).
        UTransition t3 = internal.createTransition(inner);
        // This label has no bracketed part, so the transition gets no guard, as the assertNull
        // below shows.
        internal.setName("tick / count()");
        store.commitTransaction();

        assertEquals(UPseudostateKind.INITIAL, initial.getKind());
        assertEquals(3, top.getSubvertexes().size());
        assertSame(busy, inner.getContainer());
        assertEquals("stop", t2.getTrigger().getNameString());
        assertEquals("done", t2.getGuard().getNameString());
        assertEquals("close()", t2.getEffect().getNameString());
        assertEquals("stop [done] / close()", new SimpleTransition(store, t2).getName());
        assertTrue(inner.getInternalTransition().contains(t3));
        assertNull(t3.getGuard());
        assertEquals("tick / count()", new SimpleTransition(store, t3).getName());
        assertEquals(2, machine.getTransitions().size());
        // The trigger is its own entity in the store, so it is listed with the transitions it
        // belongs to; the name is checked again after redo to show the parts were restored.
        undoRedo(new StateEditable[] {dgm, machine, busy, inner, end, t1, t2, t3, t2.getTrigger()});
        assertEquals("stop [done] / close()", new SimpleTransition(store, t2).getName());

        // the Base tab's event, guard and action label the transition as its name does
        store.beginTransaction();
        // One value for each part shown in the name; setParameters rebuilds the label in the same
        // "trigger [guard] / effect" shape, giving "start [go] / log".
        Map parts = new HashMap();
        parts.put("t7", "start");
        parts.put("g1", "go");
        parts.put("e11", "log");
        new SimpleTransition(store, t1).setParameters(parts);
        store.commitTransaction();
        assertEquals("start [go] / log", t1.getNameString());
    }

    /**
     * Builds a transition from the source to the target vertex, in that order in the array, then
     * names it so that the label is split into trigger, guard and effect as described in the
     * statechart test.
     */
    private UTransition transition(UStateMachine m, UStateVertex from, UStateVertex to,
                                   String label) {
        SimpleTransition st = new SimpleTransition(store);
        UTransition t = st.createTransition(m, new UStateVertex[] {from, to});
        st.setName(label);
        return t;
    }

    @Test
    public void activityWithSwimlanesForkJoinAndObjectFlow() {
        store.beginTransaction();
        UActivityDiagram dgm = (UActivityDiagram) new SimpleActivityDiagram(store).createDiagram(context);
        UActivityGraph graph = dgm.getActivityGraph();
        UCompositeState top = (UCompositeState) graph.getTop();
        SimplePartition sp = new SimplePartition(store);
        // The partition belongs to the activity graph; the action and object flow states are
        // created in the graph's top state and only then added to the lane's contents.
        UPartition lane = sp.createPartition(graph, "Sales");
        UActionState take = new SimpleActionState(store).createActionState(top);
        UActionState ship = new SimpleActionState(store).createActionState(top);
        UPseudostate decision = pseudo(top, UPseudostateKind.CHOICE);
        UPseudostate fork = pseudo(top, UPseudostateKind.FORK);
        UPseudostate join = pseudo(top, UPseudostateKind.JOIN);
        UObjectFlowState slip = new SimpleObjectFlowState(store).createObjectFlowState(top);
        sp.addContent(take);
        sp.addContent(slip);
        // Six flows: take to the choice with guard ok, choice to fork, fork to ship and to slip,
        // and both ship and slip to join, so the fork ends up with two outgoings and the join with
        // two incomings.
        UTransition[] flows = {transition(graph, take, decision, "[ok]"),
            transition(graph, decision, fork, ""), transition(graph, fork, ship, ""),
            transition(graph, fork, slip, ""), transition(graph, ship, join, ""),
            transition(graph, slip, join, "")};
        store.commitTransaction();

        assertTrue(graph.getPartitions().contains(lane));
        assertEquals(2, lane.getContents().size());
        // Six subvertexes in top: take, ship, the choice, fork, join and the object flow state.
        assertEquals(6, top.getSubvertexes().size());
        assertEquals(2, fork.getOutgoings().size());
        assertEquals(2, join.getIncomings().size());
        assertEquals("ok", flows[0].getGuard().getNameString());
        undoRedo(new StateEditable[] {dgm, graph, lane, take, decision, fork, join, slip, flows[5]});

        store.beginTransaction();
        // Removing the partition takes its contents with it, here take and slip, together with
        // every transition touching them: flows 0, 3 and 5. The choice is left with no incoming
        // flow, the fork keeps only the one to ship, and ship itself stays.
        sp.remove();
        store.commitTransaction();
        assertFalse(store.contains(lane) || store.contains(take) || store.contains(slip));
        assertFalse(top.getSubvertexes().contains(take));
        assertFalse(store.contains(flows[0]) || store.contains(flows[3]));
        assertEquals(0, decision.getIncomings().size());
        assertEquals(1, fork.getOutgoings().size());
        assertTrue(store.contains(ship) && graph.getPartitions().isEmpty());
        // One undo restores the lane, its contents and the removed flows, so the fork again has
        // two outgoing transitions.
        undo(false);
        assertTrue(store.contains(take) && lane.getContents().contains(take));
        assertEquals(2, fork.getOutgoings().size());
    }

    @Test
    public void classifierInStateIsOwnedByTheNamespaceItIsCreatedIn() {
        store.beginTransaction();
        // The classifier-in-state is owned by the namespace passed to create, so root's owned
        // elements list it.
        UClassifierInState slip =
            new SimpleClassifierInState(store).createClassifierInState(root, "Slip");
        store.commitTransaction();
        assertSame(root, slip.getNamespace());
        assertTrue(root.getAllOwnedElements().contains(slip));
    }

    /** A pseudo-state as CreatePseudoStateCommand adds it to its container. */
    private UPseudostate pseudo(UCompositeState container, UPseudostateKind kind) {
        SimplePseudoState sps = new SimplePseudoState(store);
        UPseudostate state = sps.createPseudostate();
        sps.setKind(kind);
        new SimpleCompositeState(store, container).addSubvertex(state);
        return state;
    }

    @Test
    public void componentAndDeploymentWithResidentsAndInstances() {
        store.beginTransaction();
        UComponent comp = ModelElementFactory.createNamedComponent(store, root, "Core");
        UNode node = ModelElementFactory.createNamedNode(store, root, "Server");
        UArtifact jar = ModelElementFactory.createNamedArtifact(store, root, "core.jar");
        UClassifier cls = new SimpleClass(store).createClass(root, "Engine");
        // The residence joins the class, as resident, with the component: the component's resident
        // elements and the class's residences both list it.
        UElementResidence res = new SimpleElementResidence(store).createElementResidence(cls, comp);
        new SimpleNode(store, node).addDeployedComponent(comp);
        new SimpleComponent(store, comp).addImplementation(jar);
        UNodeInstance box = new SimpleNodeInstance(store).createNodeInstance(root);
        UComponentInstance ci = new SimpleComponentInstance(store).createComponentInstance(root);
        // The component instance is made resident on the node instance box; the box's residents
        // then include it.
        new SimpleComponentInstance(store, ci).setNodeInstance(box);
        store.commitTransaction();

        assertTrue(comp.getAllResidentElements().contains(res));
        assertTrue(cls.getElementResidences().contains(res));
        assertTrue(comp.getAllDeploymentLocations().contains(node));
        assertTrue(jar.getAllImplementationLocations().contains(comp));
        assertTrue(box.getAllResidents().contains(ci));
        undoRedo(new StateEditable[] {comp, node, jar, res, box, ci});

        store.beginTransaction();
        // Removing the node clears the component's deployment locations; removing the class
        // deletes the residence, so the component no longer lists it.
        SimpleUmlUtil.getSimpleUml(node).remove();
        SimpleUmlUtil.getSimpleUml(cls).remove();
        store.commitTransaction();
        assertTrue(comp.getAllDeploymentLocations().isEmpty());
        assertFalse(store.contains(res) || comp.getAllResidentElements().contains(res));
    }

    @Test
    public void mindMapTopicsLinksAndFolding() throws Exception {
        store.beginTransaction();
        SimpleMindMapDiagram smd = new SimpleMindMapDiagram(store);
        UMindMapDiagram map = (UMindMapDiagram) smd.createDiagram((UNamespace) root);
        // The root topic is built by hand, placed at 200,200 as the centre topic, stored and then
        // added to the diagram with no parent presentation; the topics added later hang under it.
        IMMTopicPresentation rootTopic = new MMTopicPresentation();
        rootTopic.setLocation(new Pnt2d(200, 200));
        rootTopic.setLabel("Root Topic");
        rootTopic.setPosition("center");
        rootTopic.setDiagram(map);
        store.addEntity(rootTopic);
        smd.addPresentation(rootTopic, null);
        store.commitTransaction();

        // without a window, as in read-only mode: no selection or view to refresh
        boolean readOnly = AppContext.readOnlyMode;
        // The flag is saved and restored in finally, so later tests run with whatever value it had
        // before, even if a command here throws.
        AppContext.readOnlyMode = true;
        LinePresentation line = new LinePresentation();
        try {
            topic(map, rootTopic);
            // The second topic is added under the first child, giving root, child and grandchild.
            topic(map, (IMMTopicPresentation) rootTopic.getChildren().get(0));
            line.setStartLocation(new Pnt2d(0, 0));
            line.setEndLocation(new Pnt2d(50, 50));
            CreateMMLinkCommand link = new CreateMMLinkCommand();
            link.setLinePresentation(line);
            link.setDiagram(map);
            // The line runs from 0,0 to 50,50 and is added to the mind map by the command itself;
            // it must appear both in the store and among the diagram's presentations.
            link.execute();
        } finally {
            AppContext.readOnlyMode = readOnly;
        }
        IMMTopicPresentation child = (IMMTopicPresentation) rootTopic.getChildren().get(0);
        assertEquals(1, child.getChildren().size());
        assertTrue(rootTopic.isRoot() && !child.isRoot());
        // Six presentations is the count the diagram holds after the root, the two topics and the
        // link have been added through these calls.
        assertEquals(6, map.getPresentations().size());

        assertTrue(store.contains(line) && map.getPresentations().contains(line));

        store.beginTransaction();
        // The topic's state is recorded before setFolded changes it, so that the first undo below
        // can unfold it again.
        EntityStore.recordModifyIfActive(child);
        child.setFolded(true);
        map.startLayout(false);
        store.commitTransaction();
        assertTrue(((IMMTopicPresentation) child.getChildren().get(0)).isParentFolded());
        // Three undos peel off three separate edits in reverse order: the folding, then the link,
        // then the grandchild topic.
        undo(false);
        assertFalse(child.isFolded());
        undo(false);
        assertFalse(store.contains(line));
        undo(false);
        assertEquals(0, child.getChildren().size());
    }

    @Test
    public void mindMapTopicRenamedByTyping() throws Exception {
        UMindMapDiagram map = (UMindMapDiagram) newDiagram(new CreateMindMapDiagramFromPrjCommand());
        IMMTopicPresentation root = map.getRoot();
        // The mode's click lands 10 inside the root topic's box, which adds a child topic under
        // the root.
        click(new CreateMMTopicMode(), root.getMinX() + 10, root.getMinY() + 10);
        IMMTopicPresentation topic = (IMMTopicPresentation) root.getChildren().get(0);
        // The first click, near the origin, selects something else; the second, 10 inside the new
        // topic, selects that topic, which the typed keys then act on.
        userClick(10, 10);
        userClick(topic.getMinX() + 10, topic.getMinY() + 10);
        Component panel = editor.getDrawingPanel();
        // typing on the selected topic replaces its name, Enter keeps it
        String keys = "Ok\n";
        for (int i = 0; i < keys.length(); i++) {
            // Each character goes in as a KEY_TYPED event to the drawing panel: "O" and "k"
            // replace the name, and the newline ends the edit.
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0,
                KeyEvent.VK_UNDEFINED, keys.charAt(i)));
        }
        assertEquals("Ok", topic.getLabel());
        assertNull(editor.getEditingLabel());
        // F2 opens the editor on the name
        panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2,
            KeyEvent.CHAR_UNDEFINED));
        assertEquals("Ok", editor.getEditingLabel().getText());
    }

    @Test
    public void mindMapTopicsDroppedOnAClassDiagramBecomeClassesWithTheirHyperlinks()
            throws Exception {
        UMindMapDiagram map = (UMindMapDiagram) newDiagram(new CreateMindMapDiagramFromPrjCommand());
        // Two child topics are added under the root; the first of them gets a hyperlink through
        // AddHyperlinkCommand.
        topic(map, map.getRoot());
        topic(map, map.getRoot());
        List topics = map.getRoot().getChildren();
        Hyperlink url = new Hyperlink();
        url.setOwner((IMMTopicPresentation) topics.get(0));
        url.setType("url");
        url.setName("http://travel.example/");
        AddHyperlinkCommand add = new AddHyperlinkCommand();
        add.setHyperlink(url);
        add.execute();
        // A class diagram becomes the active editor, and the topics are converted onto it.
        new CreateClassDiagramFromPrjCommand().execute();
        editor = AppContext.currentProject.getActiveEditor();
        UDiagram diagram = editor.getDiagram();
        // the drop's dialog: Cancel converts nothing; OK with Model and View and the copy ticked
        HyperlinkConvertDialog dlg = new HyperlinkConvertDialog(null, topics);
        // With Cancel the dialog offers no topics. The second dialog is answered with Model and
        // View, with the copy box ticked and with OK, and its choices are handed to the conversion
        // unchanged.
        EditingAidsJobTest.button(dlg, "Cancel").doClick();
        assertNull(dlg.getTopics());
        dlg = new HyperlinkConvertDialog(null, topics);
        EditingAidsJobTest.button(dlg, "Model and View").doClick();
        EditingAidsJobTest.button(dlg, "Copy hyperlinks to the model").doClick();
        EditingAidsJobTest.button(dlg, "OK").doClick();
        AdvancedConvertToUMLCommand convert = new AdvancedConvertToUMLCommand();
        // The conversion places its elements at 40,30 and is run through ElementCreator, as a drop
        // in the editor would run it.
        convert.setConvertParameters(dlg.getTopics(), dlg.getTopicKinds(),
            dlg.getPackagePaths(), dlg.getLinkChoice(), diagram, null, new Pnt2d(40, 30),
            dlg.isCopyToModel());
        ElementCreator.getInstance().placeAndGetId(convert);
        List shown = diagram.getPresentations();
        assertEquals(2, shown.size());
        for (int i = 0; i < 2; i++) {
            IJomtPresentation p = (IJomtPresentation) shown.get(i);
            IMMTopicPresentation topic = (IMMTopicPresentation) topics.get(i);
            assertTrue(p.getModel() instanceof UClassifier);
            assertEquals(topic.getLabel(), p.getModel().getNameString());
            // the topic links to the class and to its presentation
            List links = topic.getHyperlinks();
            // For each topic, the last two hyperlinks point, in order, at the new class and at its
            // presentation.
            assertSame(p.getModel(), ((Hyperlink) links.get(links.size() - 2)).getExObservable());
            assertSame(p, ((Hyperlink) links.get(links.size() - 1)).getExObservable());
        }
        IJomtPresentation travel = (IJomtPresentation) shown.get(0);
        // The copy option puts the topic's own hyperlink on the first class as well; after
        // reopening, the same name is found through the presentation.
        assertEquals(url.getName(),
            ((Hyperlink) HyperlinkUtil.getHyperlinks(travel.getModel()).get(0)).getName());
        undoRedo(travel);
        UDiagram again = reopened(diagram);
        // The reopened diagram must hold presentations of the same classes in the same order.
        assertEquals(kinds(diagram), kinds(again));
        assertEquals(url.getName(), ((Hyperlink) HyperlinkUtil.getHyperlinks(
            (IJomtPresentation) again.getPresentations().get(0)).get(0)).getName());
    }

    @Test
    public void mindMapTopicsConvertedToStatesOnAClassDiagramLeaveTheProjectEditable()
            throws Exception {
        UMindMapDiagram map = (UMindMapDiagram) newDiagram(new CreateMindMapDiagramFromPrjCommand());
        topic(map, map.getRoot());
        new CreateClassDiagramFromPrjCommand().execute();
        editor = AppContext.currentProject.getActiveEditor();
        UDiagram diagram = editor.getDiagram();
        // the dialog offers State on every diagram; a class diagram has no state machine
        List state = new ArrayList();
        // The one-element list carries the State label from the resource cache and is passed both
        // as the kinds and as the package paths.
        state.add(ResourceLoader.getProjectViewCache().getString("mmConvertState"));
        AdvancedConvertToUMLCommand convert = new AdvancedConvertToUMLCommand();
        convert.setConvertParameters(map.getRoot().getChildren(), state, state,
            HyperlinkConvertDialog.viewLabel, diagram, null, new Pnt2d(40, 30), false);
        ElementCreator.getInstance().placeAndGetId(convert);
        // Nothing is drawn, and the last reported key is bugReport; the begin/commit pair below
        // must then succeed, which fails if the failed conversion had left a transaction open.
        assertTrue(diagram.getPresentations().isEmpty());
        assertEquals("bugReport", reported.get(reported.size() - 1));
        // the failed conversion is rolled back: the next edit opens its transaction
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        doc.commitTransaction();
    }

    @Test
    public void transitionsFollowTheirVerticesAndCompositeStatesOwnTheirSubvertices() {
        store.beginTransaction();
        UStateChartDiagram dgm = (UStateChartDiagram)
            new SimpleStateChartDiagram(store).createDiagram(context);
        UStateMachine machine = dgm.getStateMachine();
        UCompositeState top = (UCompositeState) machine.getTop();
        // Outer sits in top, and inner sits in Outer; idle and done are direct subvertexes of top.
        UCompositeState outer = new SimpleCompositeState(store).createCompositeState(top, "Outer");
        USimpleState inner = new SimpleSimpleState(store).createSimpleState(outer);
        USimpleState idle = new SimpleSimpleState(store).createSimpleState(top);
        USimpleState done = new SimpleSimpleState(store).createSimpleState(top);
        UTransition t = transition(machine, idle, inner, "go");
        // Only the bracketed text is the guard, so the slash inside it stays there ("a/b"); the
        // effect is the text after the slash outside the brackets ("c").
        UTransition back = transition(machine, inner, idle, "e [a/b] / c");
        // Retargeting moves the transition from inner to done: done's incomings gain it and
        // inner's lose it.
        new SimpleTransition(store, t).setTarget(done);
        store.commitTransaction();
        assertEquals("a/b", back.getGuard().getNameString());
        assertEquals("c", back.getEffect().getNameString());
        assertTrue(done.getIncomings().contains(t));
        assertEquals(0, inner.getIncomings().size());

        // relabelling drops the parts left out, from the transition and from the store
        store.beginTransaction();
        UModelElement trigger = back.getTrigger();
        // A label holding only a guard clears the trigger and the effect; the old trigger entity
        // is also taken out of the store, so it was captured beforehand for the check.
        new SimpleTransition(store, back).setName("[x]");
        store.commitTransaction();
        assertNull(back.getTrigger());
        assertNull(back.getEffect());
        assertFalse(store.contains(trigger));
        assertEquals("[x]", new SimpleTransition(store, back).getName());

        store.beginTransaction();
        // Removing a transition detaches it from both vertices and from the machine, and deletes
        // it from the store.
        new SimpleTransition(store, t).remove();
        store.commitTransaction();
        assertFalse(idle.getOutgoings().contains(t) || done.getIncomings().contains(t));
        assertFalse(machine.getTransitions().contains(t) || store.contains(t));

        // removing a composite state takes its sub-vertices and their transitions with it
        store.beginTransaction();
        // Removing Outer takes inner and the transition back with it; idle loses that incoming
        // transition. One undo restores the containment, the subvertex lists and both ends of the
        // transition.
        SimpleUmlUtil.getSimpleUml(outer).remove();
        store.commitTransaction();
        assertFalse(store.contains(inner) || store.contains(back) || store.contains(outer));
        assertFalse(top.getSubvertexes().contains(outer));
        assertEquals(0, idle.getIncomings().size());
        assertFalse(machine.getTransitions().contains(back));
        undo(false);
        assertSame(outer, inner.getContainer());
        assertTrue(top.getSubvertexes().contains(outer) && outer.getSubvertexes().contains(inner));
        assertTrue(idle.getIncomings().contains(back) && machine.getTransitions().contains(back));
    }

    @Test
    public void removingUseCaseElementsLeavesNoDanglingRelations() {
        store.beginTransaction();
        UUseCase base = new SimpleUseCase(store).createUseCase(root, "Base");
        UUseCase ext = new SimpleUseCase(store).createUseCase(root, "Ext");
        UUseCase part = new SimpleUseCase(store).createUseCase(root, "Part");
        // The point is added to Base before the extend is created, so the extend takes it as a
        // location.
        UExtensionPoint p1 = new SimpleExtensionPoint(store).createExtensionPoint(base, "p1");
        new SimpleUseCase(store, base).addExtensionPoint(p1);
        UExtend extend = new SimpleExtend(store).createExtend(base, ext);
        UInclude include = new SimpleInclude(store).createInclude(base, part);
        store.commitTransaction();

        store.beginTransaction();
        // Removing the extension point takes it off the use case and out of the extend's
        // locations. Undo restores both, and the redo after it removes the point again before Base
        // itself is removed.
        SimpleUmlUtil.getSimpleUml(p1).remove();
        store.commitTransaction();
        assertFalse(store.contains(p1) || base.getExtensionPoints().contains(p1));
        assertFalse(extend.getLocations().contains(p1));
        undo(false);
        assertTrue(extend.getLocations().contains(p1) && base.getExtensionPoints().contains(p1));
        undo(true);

        store.beginTransaction();
        // Removing the base deletes the extend and the include that hang on it, and empties the
        // inverse lists of Ext and Part; after undo, the include again names Base.
        SimpleUmlUtil.getSimpleUml(base).remove();
        store.commitTransaction();
        assertFalse(store.contains(extend) || store.contains(include));
        assertEquals(0, ext.getExtend().size() + part.getAdditionInvs().size());
        undo(false);
        assertSame(base, include.getBase());
        assertTrue(part.getAdditionInvs().contains(include) && ext.getExtend().contains(extend));
    }

    @Test
    public void instancesMoveBetweenNodesAndPartitionsLetContentsGo() {
        store.beginTransaction();
        UNodeInstance n1 = new SimpleNodeInstance(store).createNodeInstance(root);
        UNodeInstance n2 = new SimpleNodeInstance(store).createNodeInstance(root);
        UComponentInstance ci = new SimpleComponentInstance(store).createComponentInstance(root);
        // The component instance is first made resident on n1, then moved to n2 with
        // setNodeInstance, which takes it off n1's residents.
        new SimpleNodeInstance(store, n1).addResident(ci);
        new SimpleComponentInstance(store, ci).setNodeInstance(n2);
        UActivityDiagram dgm = (UActivityDiagram)
            new SimpleActivityDiagram(store).createDiagram(context);
        UCompositeState top = (UCompositeState) dgm.getActivityGraph().getTop();
        SimplePartition sp = new SimplePartition(store);
        UPartition lane = sp.createPartition(dgm.getActivityGraph(), "Lane");
        UActionState act = new SimpleActionState(store).createActionState(top);
        sp.addContent(act);
        // Adding and then removing the action state leaves the lane empty; the state stays in top,
        // unlike the removals in the activity test.
        sp.removeContent(act);
        store.commitTransaction();
        assertSame(n2, ci.getNodeInstance());
        assertFalse(n1.getAllResidents().contains(ci));
        assertTrue(n2.getAllResidents().contains(ci));
        assertEquals(0, lane.getContents().size());

        store.beginTransaction();
        // Removing the node instance clears the component instance's link to it. The partition
        // removed next no longer holds act, so act survives.
        SimpleUmlUtil.getSimpleUml(n2).remove();
        store.commitTransaction();
        assertNull(ci.getNodeInstance());
        store.beginTransaction();
        sp.remove();
        store.commitTransaction();
        assertTrue(store.contains(act));
    }

    @Test
    public void removedMessageIsSplicedOutOfTheSequence() {
        store.beginTransaction();
        USequenceDiagram seq = (USequenceDiagram)
            new SimpleSequenceDiagram(store).createDiagram(context);
        UCollaboration coll = seq.getCollaboration();
        UClassifierRole a = new SimpleClassifierRole(store).createClassifierRole(coll);
        UClassifierRole b = new SimpleClassifierRole(store).createClassifierRole(coll);
        UMessage m1 = message(coll, a, b, "one");
        UMessage m2 = message(coll, b, a, "two");
        UMessage m3 = message(coll, a, b, "three");
        // m2 is spliced between m1 and m3, and m1 is made its activator.
        new SimpleMessage(store, m2).setPredecessorAndSuccessor(m1, m3);
        new SimpleMessage(store, m2).setActivator(m1);
        store.commitTransaction();
        assertSame(m3, m2.getSuccessor());

        store.beginTransaction();
        // The action is read before removal so that the store can be checked for it afterwards;
        // removing the message deletes its action too.
        UAction action = m2.getAction();
        // Removal joins the neighbours directly (m1's successor becomes m3 and m3's predecessor
        // m1), drops m2 from its sender's and its activator's lists, and leaves two messages in
        // the interaction.
        new SimpleMessage(store, m2).remove();
        store.commitTransaction();
        assertSame(m3, m1.getSuccessor());
        assertSame(m1, m3.getPredecessor());
        assertFalse(store.contains(m2) || store.contains(action));
        assertFalse(b.getSenderInvs().contains(m2) || m1.getAllActivatedMsgs().contains(m2));
        assertEquals(2, ((UInteraction) coll.getInteractions().get(0)).getMessages().size());
        // One undo restores the chain through m2 and its activator.
        undo(false);
        assertSame(m2, m1.getSuccessor());
        assertSame(m1, m2.getActivator());
        assertTrue(store.contains(action) && b.getSenderInvs().contains(m2));
    }

    /**
     * Adds a topic under the given parent through the command the program uses; tests read the new
     * topic from the parent's children.
     */
    private void topic(UMindMapDiagram map, IMMTopicPresentation parent) {
        CreateMMTopicCommand cmd = new CreateMMTopicCommand();
        cmd.setMindMapDiagram(map);
        cmd.setParentTopic(parent);
        cmd.execute();
    }

    // ---- each diagram kind drawn with its palette's modes in an open editor ----

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs each test on the event thread, where the program runs its commands and redraws; the
     * other editor tests take it too.
     */
    public static final TestRule ON_EVENT_THREAD = new TestRule() {
        // Wraps each test, together with the befores, afters and other rules it encloses, in a run
        // on the event thread. invokeAndWait blocks until that run ends; invokeAndWait would wrap
        // an escaping exception in InvocationTargetException, so the runnable catches any
        // Throwable itself and rethrows it unchanged on the runner thread, and a failed assertion
        // is reported as itself.
        public Statement apply(final Statement base, Description description) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    // A one-slot array, because the anonymous runnable can only capture final
                    // locals and still needs to pass the Throwable out.
                    final Throwable[] thrown = new Throwable[1];
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                base.evaluate();
                            } catch (Throwable t) {
                                thrown[0] = t;
                            }
                        }
                    });
                    if (thrown[0] != null) {
                        throw thrown[0];
                    }
                }
            };
        }
    };

    @Rule
    public TestRule onEventThread = ON_EVENT_THREAD;

    /**
     * The editor the helpers draw in. newDiagram sets it, and tests reassign it each time a
     * command opens another diagram, so click, draw and the other helpers always act on the editor
     * last assigned.
     */
    private DiagramEditor editor;

    /** Keys of the messages the program reported, in order. */
    private List reported = new ArrayList();

    /**
     * Starts as the program does, creates a diagram with the command the Diagram menu runs and
     * returns it, open in the active editor; reported messages are recorded.
     */
    private UDiagram newDiagram(BaseCommand create) throws Exception {
        new ProjectFileJobTest().setUp();
        AppContext.fileDialogFactory = new UiFactory() {
            public AttributeSink createLinkFactory() {
                return (AttributeSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {AttributeSink.class}, new InvocationHandler() {
                        public Object invoke(Object sink, Method m, Object[] args) {
                            reported.add(args[1]);
                            // A proxy method declared to return int cannot return null, since
                            // unboxing null would throw, so int calls get 0 and every other call
                            // gets null.
                            return m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                        }
                    });
            }
        };
        create.execute();
        editor = AppContext.currentProject.getActiveEditor();
        return editor.getDiagram();
    }

    /** Asserts the palette of the bundle key offers the modes. */
    private void assertPalette(String key, Class[] modes) {
        List commands = new ArrayList();
        Component[] buttons = editor.getContextModel().getToolBar(key).getComponents();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] instanceof AbstractButton) {
                commands.add(((AbstractButton) buttons[i]).getActionCommand());
            }
        }
        for (int i = 0; i < modes.length; i++) {
            assertTrue(modes[i].getName(), commands.contains(modes[i].getSimpleName()));
        }
    }

    /**
     * A left-button release on the drawing panel, with the point truncated to int, so 40.7 becomes
     * 40.
     */
    private MouseEvent event(Pnt2d at) {
        return new MouseEvent(editor.getDrawingPanel(), MouseEvent.MOUSE_RELEASED, 0,
            InputEvent.BUTTON1_DOWN_MASK, (int) at.x, (int) at.y, 1, false, MouseEvent.BUTTON1);
    }

    /** Clicks with the mode at the point and returns the presentation drawn last. */
    private IJomtPresentation click(DiagramMode mode, double x, double y) {
        mode.setEditor(editor);
        mode.mouseReleased(event(new Pnt2d(x, y)));
        List all = editor.getDiagram().getPresentations();
        return (IJomtPresentation) all.get(all.size() - 1);
    }

    /**
     * The centre of a box is its corner plus half its size: minX 20 and width 100 give x 70.
     * Anything else must be a binary relation, whose source end point is used; other kinds fail
     * the cast.
     */
    private static Pnt2d centre(IJomtPresentation p) {
        if (!(p instanceof IRectPresentation)) {
            return ((IBinaryRelationPresentation) p).getSourceEndPnt();
        }
        IRectPresentation r = (IRectPresentation) p;
        return new Pnt2d(r.getMinX() + r.getWidth() / 2, r.getMinY() + r.getHeight() / 2);
    }

    /**
     * Draws with the relation mode from one presentation to another, as clicks on both do, and
     * returns the presentation drawn last.
     */
    private IJomtPresentation draw(CreateRelationMode mode, IJomtPresentation from,
                                   IJomtPresentation to) {
        mode.setEditor(editor);
        mode.ends[0] = from;
        mode.ends[1] = to;
        mode.startPoint = centre(from);
        mode.endPoint = centre(to);
        mode.points.add(mode.startPoint);
        mode.finishRelation(event(mode.endPoint));
        List all = editor.getDiagram().getPresentations();
        return (IJomtPresentation) all.get(all.size() - 1);
    }

    /**
     * Drags with the relation mode from one point to another, as the editor hands the press and
     * the release on; returns whether the mode took the press.
     */
    private boolean drag(CreateRelationMode mode, Pnt2d from, Pnt2d to) {
        mode.setEditor(editor);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        MouseEvent press = new MouseEvent(editor.getDrawingPanel(), MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.BUTTON1_DOWN_MASK, (int) from.x, (int) from.y, 1, false, MouseEvent.BUTTON1);
        mode.mousePressed(press);
        mode.mouseReleased(event(to));
        // A consumed press means the mode took it, so no move starts from it.
        return press.isConsumed();
    }

    /** Undoes and redoes the last edit, checking the presentation goes and comes back. */
    private void undoRedo(IJomtPresentation last) {
        new UndoCommand().execute();
        assertFalse(editor.getDiagram().getPresentations().contains(last));
        new RedoCommand().execute();
        assertTrue(editor.getDiagram().getPresentations().contains(last));
    }

    /** Saves, closes and opens the project again; returns the reopened diagram of the name. */
    private UDiagram reopened(UDiagram diagram) throws Exception {
        Project current = AppContext.projectController.getCurrentProject();
        // The project is saved under a file in the rule's temporary folder, closed, and opened
        // synchronously so that it is fully loaded before the loop searches it.
        File file = new File(tmp.getRoot(), "kinds.jude");
        current.doc.setDocumentName(file.getPath());
        new SavePrjCommand().execute();
        ClosePrjCommand close = new ClosePrjCommand();
        close.setProject(current);
        close.execute();
        OpenPrjCommand open = new OpenPrjCommand();
        open.setFile(file);
        open.setRunSynchronously(true);
        open.execute();
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        // Returns the first diagram in the reopened document with the same name, or null if none
        // matches; tests therefore compare diagrams whose names are distinct.
        for (Iterator it = doc.entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof UDiagram && diagram.getNameString().equals(((UDiagram) o).getNameString())) {
                return (UDiagram) o;
            }
        }
        return null;
    }

    /** The classes of the presentations of the diagram, in order. */
    private static List kinds(UDiagram diagram) {
        List kinds = new ArrayList();
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            kinds.add(it.next().getClass().getName());
        }
        return kinds;
    }

    @Test
    public void classDiagramDrawnFromItsPalette() throws Exception {
        UDiagram diagram = newDiagram(new CreateClassDiagramFromPrjCommand());
        assertEquals("Class Diagram", diagram.getDiagramType());
        assertPalette("ClassModeToolBar", new Class[] {CreatePackageMode.class,
            CreateInterfaceMode.class, CreateAssociationMode.class, CreateGeneralizationMode.class,
            CreateRealizationMode.class, CreateNoteMode.class, CreateNoteAnchorMode.class,
            CreateTextMode.class});
        // The class clicked at 40,230 lies inside the package at 20,200, so the package becomes
        // its namespace.
        IJomtPresentation pkg = click(new CreatePackageMode(), 20, 200);
        IJomtPresentation inner = click(new CreateClassMode(), 40, 230);
        assertSame(pkg.getModel(), ((UClassifier) inner.getModel()).getNamespace());
        IJomtPresentation type = click(new CreateInterfaceMode(), 300, 30);
        assertTrue(SimpleModelElement.containsSpecifiedStereotype(type.getModel(), "interface"));
        IJomtPresentation cls = click(new CreateClassMode(), 40, 30);
        IJomtPresentation note = click(new CreateNoteMode(), 450, 150);
        click(new CreateTextMode(), 450, 250);
        // The note's text breaks its lines at the width it is given, not after every letter.
        LabelView noteText = new TextFieldCell();
        // With the cell given a width of 36, the text's wrap width must be the same 36.
        noteText.setBounds(452, 152, 36, 16);
        assertEquals(36f, noteText.textNode.getWrapWidth(), 0f);

        // The association runs from cls to type, and its second connection, index 1, is typed by
        // the interface.
        IJomtPresentation assoc = draw(new CreateAssociationMode(), cls, type);
        assertSame(type.getModel(), ((UAssociation) assoc.getModel()).getConnection(1).getType());
        // Drawn from inner to cls, the generalization has cls as supertype, and cls is also its
        // source presentation.
        IJomtPresentation gen = draw(new CreateGeneralizationMode(), inner, cls);
        assertSame(cls.getModel(), ((UGeneralization) gen.getModel()).getSupertype());
        assertSame(cls, ((IBinaryRelationPresentation) gen).getSourcePresentation());
        IJomtPresentation real = draw(new CreateRealizationMode(), cls, type);
        assertTrue(((UUsage) real.getModel()).getSupplier().contains(type.getModel()));
        IJomtPresentation anchor = draw(new CreateNoteAnchorMode(), note, cls);
        assertTrue(((UComment) note.getModel()).getAnnotatedElement().contains(cls.getModel()));
        undoRedo(anchor);

        // Four more draws are each refused, leaving the count unchanged. The first repeats the
        // existing generalization, the second generalizes from a class to an interface, the third
        // realizes a class, and the fourth anchors from a class; the reported keys follow in that
        // order, and no earlier draw reported anything.
        int shown = diagram.getPresentations().size();
        draw(new CreateGeneralizationMode(), inner, cls);
        draw(new CreateGeneralizationMode(), cls, type);
        draw(new CreateRealizationMode(), inner, cls);
        draw(new CreateNoteAnchorMode(), cls, inner);
        assertEquals(shown, diagram.getPresentations().size());
        assertEquals(java.util.Arrays.asList(new String[] {"GeneralExists", "InheritInvalid",
            "RealizeInvalid", "AnchorInvalid"}), reported);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void noteGrowsWithItsText() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        NotePresentation note = (NotePresentation) click(new CreateNoteMode(), 450, 150);
        ModifyNameCommand edit = new ModifyNameCommand();
        edit.setModelElement(note.getModel());
        // Three lines of text; the note must then match its own default size, which grows with the
        // text and here exceeds 40 in height.
        edit.setNewName("the order total is kept in cents\nand rounded\nonce");
        edit.execute();
        assertEquals(note.getDefaultWidth(), note.getWidth(), 1e-9);
        assertEquals(note.getDefaultHeight(), note.getHeight(), 1e-9);
        assertTrue(note.getHeight() > 40);
    }

    @Test
    public void noteEditedInPlaceKeepsItsLines() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        NotePresentation note = (NotePresentation) click(new CreateNoteMode(), 450, 150);
        String text = "the order total\nin cents";
        ModifyNameCommand edit = new ModifyNameCommand();
        edit.setModelElement(note.getModel());
        edit.setNewName(text);
        edit.execute();
        InlineTextEditor label = null;
        // Keeps the last inline editor whose text equals the note's text; if none matched, label
        // stays null and setEditing throws.
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object f = it.next();
            if (f instanceof InlineTextEditor && text.equals(((LabelView) f).getText())) {
                label = (InlineTextEditor) f;
            }
        }
        label.setEditing(true);
        // The editing component must show the text with its line break kept.
        assertEquals(text, ((JTextComponent) label.getTextAdapter().getComponent()).getText());
    }

    @Test
    public void useCaseDiagramDrawnFromItsPalette() throws Exception {
        UDiagram diagram = newDiagram(new CreateUseCaseDiagramFromPrjCommand());
        assertEquals("UseCase Diagram", diagram.getDiagramType());
        assertPalette("UseCaseModeToolBar", new Class[] {CreateUseCaseMode.class,
            CreateIncludeMode.class, CreateGeneralizationMode.class, CreateAssociationMode.class});
        // Two actors on the left and two use cases on the right; the association and the include
        // below are allowed, and the generalization from boss to clerk makes clerk the supertype.
        IJomtPresentation clerk = click(new CreateActorMode(), 20, 20);
        IJomtPresentation boss = click(new CreateActorMode(), 20, 200);
        IJomtPresentation order = click(new CreateUseCaseMode(), 200, 20);
        IJomtPresentation pay = click(new CreateUseCaseMode(), 200, 200);
        assertTrue(order.getModel() instanceof UUseCase);
        draw(new CreateAssociationMode(), clerk, order);
        IJomtPresentation include = draw(new CreateIncludeMode(), order, pay);
        assertSame(pay.getModel(), ((UInclude) include.getModel()).getAddition());
        IJomtPresentation gen = draw(new CreateGeneralizationMode(), boss, clerk);
        assertSame(clerk.getModel(), ((UGeneralization) gen.getModel()).getSupertype());
        undoRedo(gen);
        // Refused: an include between two actors, and a generalization from a use case to an
        // actor.
        draw(new CreateIncludeMode(), clerk, boss);
        draw(new CreateGeneralizationMode(), order, clerk);
        // An extend dragged from an actor, an association from a note: each tool takes the
        // press, so no move follows it.
        assertTrue(drag(new CreateExtendMode(), centre(clerk), centre(pay)));
        IJomtPresentation note = click(new CreateNoteMode(), 400, 20);
        // Both drags are consumed yet refused, adding ExtendInvalid and AssociateInvalid after the
        // two keys above; those four are everything reported.
        assertTrue(drag(new CreateAssociationMode(), centre(note), centre(pay)));
        assertEquals(java.util.Arrays.asList(new String[] {"IncludeInvalid", "InheritInvalid",
            "ExtendInvalid", "AssociateInvalid"}), reported);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void includeDrawnAsAThinDashedLine() throws Exception {
        newDiagram(new CreateUseCaseDiagramFromPrjCommand());
        draw(new CreateIncludeMode(), click(new CreateUseCaseMode(), 200, 20),
            click(new CreateUseCaseMode(), 200, 200));
        int includes = 0;
        // The include must be drawn exactly once, 1 wide, with a first dash length of 10.
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            if (figure instanceof unnamed.IncludeFigure) {
                java.awt.BasicStroke stroke = ((unnamed.IncludeFigure) figure).bodyShape.getStroke();
                assertEquals(1f, stroke.getLineWidth(), 0f);
                assertEquals(10f, stroke.getDashArray()[0], 0f);
                includes++;
            }
        }
        assertEquals(1, includes);
    }

    @Test
    public void includeAndExtendShowTheirStereotypes() throws Exception {
        newDiagram(new CreateUseCaseDiagramFromPrjCommand());
        IJomtPresentation base = click(new CreateUseCaseMode(), 200, 20);
        draw(new CreateIncludeMode(), click(new CreateUseCaseMode(), 200, 200), base);
        draw(new CreateExtendMode(), click(new CreateUseCaseMode(), 400, 20), base);
        List shown = new ArrayList();
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            if (figure instanceof unnamed.StereotypedPathFigure) {
                unnamed.LabelView label =
                    (unnamed.LabelView) ((unnamed.StereotypedPathFigure) figure).stereotypeFigures.get(0);
                assertTrue(label.isVisible());
                shown.add(label.getText());
            }
        }
        // Sorted, since the order of the figures among the handles is not what is checked.
        java.util.Collections.sort(shown);
        assertEquals(java.util.Arrays.asList(new String[] {"<<extend>>", "<<include>>"}), shown);
    }

    @Test
    public void noteAnchorDrawnAsAThinDashedLine() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        draw(new CreateNoteAnchorMode(), click(new CreateNoteMode(), 450, 150),
            click(new CreateClassMode(), 40, 30));
        java.awt.BasicStroke stroke = null;
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            // The last anchor figure found supplies the stroke; none found leaves it null and the
            // check below throws.
            if (figure instanceof unnamed.NoteAnchorFigure) {
                stroke = ((unnamed.NoteAnchorFigure) figure).anchorShape.getStroke();
            }
        }
        assertEquals(1f, stroke.getLineWidth(), 0f);
        assertEquals(5f, stroke.getDashArray()[0], 0f);
    }

    @Test
    public void noteAnchoredToTheMiddleOfAnAssociation() throws Exception {
        UDiagram diagram = newDiagram(new CreateClassDiagramFromPrjCommand());
        IBinaryRelationPresentation assoc = (IBinaryRelationPresentation) draw(
            new CreateAssociationMode(), click(new CreateClassMode(), 40, 30),
            click(new CreateClassMode(), 300, 30));
        IJomtPresentation note = click(new CreateNoteMode(), 200, 150);
        // The drag ends on the association's middle point; the anchor's target is then the
        // association itself, its end point is that middle, and the note's comment annotates the
        // association.
        assertTrue(drag(new CreateNoteAnchorMode(), centre(note), assoc.getMiddlePnt()));
        IBinaryRelationPresentation anchor = (IBinaryRelationPresentation)
            diagram.getPresentations().get(diagram.getPresentations().size() - 1);
        assertSame(assoc, anchor.getTargetPresentation());
        assertEquals(assoc.getMiddlePnt(), anchor.getTargetEndPnt());
        assertTrue(((UComment) note.getModel()).getAnnotatedElement().contains(assoc.getModel()));
        // Deleting the association from the diagram also removes the anchor presentation attached
        // to it.
        editor.selectPresentation(assoc);
        new DeleteFromDgmCommand().execute();
        assertFalse(diagram.getPresentations().contains(anchor));
    }

    @Test
    public void dependencyDrawnAsAThinDashedLine() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        draw(new JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateDependencyMode(),
            click(new CreateClassMode(), 40, 30), click(new CreateClassMode(), 300, 30));
        java.awt.BasicStroke stroke = null;
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            if (figure instanceof unnamed.DependencyFigure) {
                stroke = ((unnamed.DependencyFigure) figure).pathFigure.getStroke();
            }
        }
        assertEquals(1f, stroke.getLineWidth(), 0f);
        // A dependency must be 1 wide and dashed; its dash lengths are not checked.
        assertNotNull(stroke.getDashArray());
    }

    /** The cross of a termination draws solid and 2 wide, not with the stroke drawn before it. */
    @Test
    public void terminationDrawnWithItsOwnStroke() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation role = click(new CreateClassifierRoleMode(), 20, 20);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        click(new JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateTerminationMode(), centre(role).x, 200);
        java.awt.Graphics2D g = new java.awt.image.BufferedImage(1, 1,
            java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
        List strokes = new ArrayList();
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            if (figure instanceof unnamed.TerminationFig) {
                for (Iterator c = ((unnamed.TerminationFig) figure).getChildren().iterator(); c.hasNext();) {
                    Object child = c.next();
                    if (child instanceof unnamed.PolylineFigure) {
                        // A 5-wide dashed stroke is set before each polyline draws, and the stroke
                        // left afterwards is recorded; BasicStroke equality compares width, cap,
                        // join and dashes, so each recorded stroke must be a plain solid 2 wide.
                        g.setStroke(new java.awt.BasicStroke(5f, 0, 0, 10f, new float[] {1f, 1f}, 0f));
                        ((unnamed.PolylineFigure) child).draw(new unnamed.Graphics2DContext(g),
                            unnamed.DrawingFactory.getInstance().createRgb(0, 0, 0), null);
                        strokes.add(g.getStroke());
                    }
                }
            }
        }
        assertEquals(2, strokes.size());
        for (int i = 0; i < strokes.size(); i++) {
            assertEquals(new java.awt.BasicStroke(2f), strokes.get(i));
        }
    }

    @Test
    public void statechartDrawnFromItsPalette() throws Exception {
        UStateChartDiagram diagram =
            (UStateChartDiagram) newDiagram(new CreateStateChartDiagramFromPrjCommand());
        assertEquals("StateChart Diagram", diagram.getDiagramType());
        // A new state chart's machine gets the name StateMachine0.
        assertEquals("StateMachine0", diagram.getStateMachine().getNameString());
        assertPalette("StateChartModeToolBar", new Class[] {CreateInitialStateMode.class,
            CreateTransitionMode.class, CreateJunctionMode.class, CreateForkMode.class,
            CreateJoinMode.class, CreateShallowHistoryMode.class});
        IJomtPresentation initial = click(new CreateInitialStateMode(), 20, 20);
        IJomtPresentation idle = click(new CreateCompositeStateMode(), 100, 20);
        IJomtPresentation busy = click(new CreateCompositeStateMode(), 250, 20);
        IJomtPresentation end = click(new CreateFinalStateMode(), 400, 20);
        IJomtPresentation fork = click(new CreateForkMode(), 100, 200);
        IJomtPresentation join = click(new CreateJoinMode(), 250, 200);
        click(new CreateJunctionMode(), 20, 200);
        click(new CreateShallowHistoryMode(), 400, 200);
        // The fork's width is read through its model's first presentation.
        assertEquals(50, ((IRectPresentation) fork.getModel().getPresentations().get(0)).getWidth(), 0);
        int shown = diagram.getPresentations().size();
        // A second initial state, and a deep history beside the shallow one, are refused without
        // adding presentations, reporting InitialExists and HistoryExists.
        click(new CreateInitialStateMode(), 20, 300);
        click(new CreateDeepHistoryMode(), 400, 300);
        assertEquals(shown, diagram.getPresentations().size());

        // Five transitions are accepted: initial to idle, idle to busy, idle to fork, join to end
        // and busy to end.
        draw(new CreateTransitionMode(), initial, idle);
        draw(new CreateTransitionMode(), idle, busy);
        draw(new CreateTransitionMode(), idle, fork);
        draw(new CreateTransitionMode(), join, end);
        IJomtPresentation last = draw(new CreateTransitionMode(), busy, end);
        assertEquals(5, diagram.getStateMachine().getTransitions().size());
        assertSame(end.getModel(), ((UTransition) last.getModel()).getTarget());
        undoRedo(last);
        // These four are refused: into the initial state, out of the final state, a second
        // transition into the fork, and one out of the join to busy. The machine keeps its five
        // transitions, and the keys follow the two creation refusals in order.
        draw(new CreateTransitionMode(), busy, initial);
        draw(new CreateTransitionMode(), end, idle);
        draw(new CreateTransitionMode(), busy, fork);
        draw(new CreateTransitionMode(), join, busy);
        assertEquals(5, diagram.getStateMachine().getTransitions().size());
        assertEquals(java.util.Arrays.asList(new String[] {"InitialExists", "HistoryExists",
            "InitialStateTransitionInvalid", "FinalTransitionInvalid", "ForkTransitionInvalid",
            "JoinTransitionInvalid"}), reported);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void statechartShowsEntryLinesAndTheDeepHistoryMark() throws Exception {
        newDiagram(new CreateStateChartDiagramFromPrjCommand());
        IJomtPresentation busy = click(new CreateCompositeStateMode(), 100, 20);
        click(new CreateDeepHistoryMode(), 400, 200);
        // The parameter value appears as an "entry / openDoor" line inside the state.
        setParameter(busy, "e7", "openDoor");
        List texts = new ArrayList();
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object figure = it.next();
            if (figure instanceof LabelView) {
                texts.add(((LabelView) figure).text);
            } else if (figure instanceof DeepHistoryFigure) {
                // the H* bars lie in front of the filled circle
                List parts = ((DeepHistoryFigure) figure).getChildren();
                // The circle's order comes from the ellipse and the bars' order from the lowest
                // among the polylines. Starting from MAX_VALUE makes a figure without bars fail
                // the comparison.
                int circle = 0;
                int bars = Integer.MAX_VALUE;
                for (int i = 0; i < parts.size(); i++) {
                    FigureComposite part = (FigureComposite) parts.get(i);
                    if (part instanceof EllipseFigure) {
                        circle = part.getOrder();
                    } else if (part instanceof PolylineFigure) {
                        bars = Math.min(bars, part.getOrder());
                    }
                }
                assertTrue(bars < circle);
            }
        }
        assertTrue(texts.toString(), texts.contains("entry / openDoor"));
    }

    @Test
    public void internalTransitionRenamedInPlaceKeepsTheTypedText() throws Exception {
        newDiagram(new CreateStateChartDiagramFromPrjCommand());
        IJomtPresentation busy = click(new CreateCompositeStateMode(), 100, 20);
        // two added on the Internal Transition tab of the main window's property view
        AppContext.currentProject.getToolController().getPresentation().setSize(300, 400);
        userClick(110, 25);
        AppContext.currentProject.getToolController().getPresentation().getTabPanel()
            .setSelectedIndex(2);
        // Each call adds one internal transition to the selected state with the default text
        // "event [guard] / action"; the loop keeps the last editor showing that text.
        new CreateInternalTransitionFromPropViewCommand().execute();
        new CreateInternalTransitionFromPropViewCommand().execute();
        InlineTextEditor line = null;
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object f = it.next();
            if (f instanceof InlineTextEditor
                && "event [guard] / action".equals(((LabelView) f).getText())) {
                line = (InlineTextEditor) f;
            }
        }
        UTransition edited =
            (UTransition) ((ElementUserObject) line.getHolder()).getElement();
        line.setEditing(true);
        ((JTextComponent) line.getTextAdapter().getComponent()).setText("tock [off] / reset");
        DiagramMode mode = new DiagramMode();
        mode.setEditor(editor);
        // The typed text is applied as the name edit, and the click outside commits it; a single
        // undo restores the default text.
        mode.applyNameEdit(null, line);
        // a click beside the state shows the diagram's properties, the tab's rows written first
        userClick(600, 600);
        assertEquals("tock [off] / reset", new SimpleTransition(store, edited).getName());
        assertTrue(((UState) busy.getModel()).getInternalTransition().contains(edited));
        new UndoCommand().execute();
        assertEquals("event [guard] / action", new SimpleTransition(store, edited).getName());
    }

    @Test
    public void internalTransitionTabMovesAndDeletesTheSelectedRow() throws Exception {
        newDiagram(new CreateStateChartDiagramFromPrjCommand());
        UState busy = (UState) click(new CreateCompositeStateMode(), 100, 20).getModel();
        AppContext.currentProject.getToolController().getPresentation().setSize(300, 400);
        userClick(110, 25);
        ModelTabbedPane tabs = AppContext.currentProject.getToolController().getPresentation()
            .getTabPanel();
        tabs.setSelectedIndex(tabs.indexOfTab("Internal Transition"));
        for (int i = 0; i < 3; i++) {
            // Three internal transitions are added through the tab's Add button, and then the
            // first row is selected.
            EditingAidsJobTest.button(tabs.getCurrentPanel(), "Add").doClick();
        }
        Object first = busy.getInternalTransition().get(0);
        ((InternalTransitionPanel) tabs.getCurrentPanel()).table.setRowSelectionInterval(0, 0);
        // Two moves down take the first transition from index 0 to index 2, and one Up brings it
        // back to 1, so Delete then removes that same transition.
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Down").doClick();
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Down").doClick();
        assertSame(first, busy.getInternalTransition().get(2));
        // the moved row stays selected
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Up").doClick();
        assertSame(first, busy.getInternalTransition().get(1));
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Delete").doClick();
        assertEquals(2, busy.getInternalTransition().size());
        assertFalse(store.contains((UTransition) first));
        // A single undo restores the deleted transition at the index it had.
        new UndoCommand().execute();
        assertSame(first, busy.getInternalTransition().get(1));
    }

    @Test
    public void useCaseTabsMoveAndDeleteIncludesAndDeleteExtendsAndExtensionPoints()
            throws Exception {
        newDiagram(new CreateUseCaseDiagramFromPrjCommand());
        IJomtPresentation pay = click(new CreateUseCaseMode(), 200, 200);
        IJomtPresentation order = click(new CreateUseCaseMode(), 20, 20);
        IJomtPresentation refund = click(new CreateUseCaseMode(), 400, 20);
        // Pay is the addition of two includes (from order and from refund) and is also joined by
        // an extend from refund; first is the include from order.
        IJomtPresentation line = draw(new CreateIncludeMode(), order, pay);
        draw(new CreateIncludeMode(), refund, pay);
        draw(new CreateExtendMode(), refund, pay);
        UUseCase model = (UUseCase) pay.getModel();
        UInclude first = (UInclude) model.getAdditionInvs().get(0);
        AppContext.currentProject.getToolController().getPresentation().setSize(300, 400);
        // Pay is selected by clicking at its centre, so the property view shows its tabs.
        userClick(centre(pay).x, centre(pay).y);
        ModelTabbedPane tabs = AppContext.currentProject.getToolController().getPresentation()
            .getTabPanel();
        tabs.setSelectedIndex(tabs.indexOfTab("Include"));
        ((UseCaseIncludePanel) tabs.getCurrentPanel()).table.setRowSelectionInterval(0, 0);
        // Down and Up move the selected include through the use case's list and back, and Delete
        // removes it from the model and its line from the diagram.
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Down").doClick();
        assertSame(first, model.getAdditionInvs().get(1));
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Up").doClick();
        assertSame(first, model.getAdditionInvs().get(0));
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Delete").doClick();
        assertFalse(store.contains(first));
        assertFalse(editor.getDiagram().getPresentations().contains(line));
        assertEquals(1, model.getAdditionInvs().size());

        tabs.setSelectedIndex(tabs.indexOfTab("Extend"));
        ((UseCaseExtendPanel) tabs.getCurrentPanel()).table.setRowSelectionInterval(0, 0);
        // Deleting the only extend leaves pay with no extend on either side.
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Delete").doClick();
        assertEquals(0, model.getExtend().size() + model.getExtendBaseInv().size());

        tabs.setSelectedIndex(tabs.indexOfTab("Extension Point"));
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Add").doClick();
        ((ExtensionPointPanel) tabs.getCurrentPanel()).table.setRowSelectionInterval(0, 0);
        EditingAidsJobTest.button(tabs.getCurrentPanel(), "Delete").doClick();
        assertEquals(0, model.getExtensionPoints().size());
        // Four undos go back in reverse over the point's deletion, its addition, the extend's
        // deletion and the include's deletion, so the include and its line return.
        new UndoCommand().execute();
        new UndoCommand().execute();
        new UndoCommand().execute();
        new UndoCommand().execute();
        assertSame(first, model.getAdditionInvs().get(0));
        assertTrue(editor.getDiagram().getPresentations().contains(line));
    }

    @Test
    public void activityDiagramDrawnFromItsPalette() throws Exception {
        UActivityDiagram diagram =
            (UActivityDiagram) newDiagram(new CreateActivityDiagramFromPrjCommand());
        assertPalette("ActivityGraphModeToolBar", new Class[] {CreateSwimlaneMode.class,
            CreateInitialStateMode.class, CreateObjectFlowStateMode.class,
            CreateTransitionMode.class, CreateForkMode.class, CreateJoinMode.class});
        // The action state is drawn first, and the swimlane clicked at 50,50 then takes it in.
        IJomtPresentation take = click(new CreateActionStateMode(), 20, 60);
        click(new CreateSwimlaneMode(), 50, 50);
        // The first lane, lifted above the state it takes in, is drawn over the background.
        Diagram shown = new Diagram(diagram);
        assertEquals(1, shown.getChildren().indexOf(shown.getGrid()));
        IJomtPresentation initial = click(new CreateInitialStateMode(), 20, 20);
        IJomtPresentation slip = click(new CreateObjectFlowStateMode(), 20, 120);
        IJomtPresentation merge = click(new CreateMergeMode(), 20, 200);
        // The object flow state drawn at 20,120 falls in the first lane and becomes part of its
        // contents.
        UPartition lane = (UPartition) diagram.getActivityGraph().getPartitions().get(0);
        assertTrue(lane.getContents().contains(slip.getModel()));
        click(new CreateSwimlaneMode(), 50, 50);
        assertEquals(2, diagram.getActivityGraph().getPartitions().size());

        draw(new CreateTransitionMode(), initial, take);
        draw(new CreateTransitionMode(), take, merge);
        draw(new CreateTransitionMode(), merge, slip);
        IJomtPresentation flow = draw(new CreateTransitionMode(), take, slip);
        // The flow from take to slip is undone and redone; after that, a transition out of the
        // merge back to take is the one refusal reported.
        undoRedo(flow);
        draw(new CreateTransitionMode(), merge, take);
        assertEquals(java.util.Arrays.asList(new String[] {"MergeTransitionInvalid"}), reported);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void activityNamesEditedInPlaceShownAndKeptByUndo() throws Exception {
        UActivityDiagram diagram =
            (UActivityDiagram) newDiagram(new CreateActivityDiagramFromPrjCommand());
        IJomtPresentation lane = click(new CreateSwimlaneMode(), 50, 50);
        IJomtPresentation take = click(new CreateActionStateMode(), 80, 100);
        IJomtPresentation slip = click(new CreateObjectFlowStateMode(), 80, 250);
        click(new CreateSwimlaneMode(), 300, 50);
        click(new CreateFinalStateMode(), 60, 450);
        // a second click on the selected name opens its editor, though the lanes' mode takes
        // the presses too
        userClick(150, 121);
        userClick(150, 121);
        assertNotNull(editor.getEditingLabel());
        userClick(600, 600);
        // a figure drawn once, as on reopening, shows its name
        assertTrue(new ActionStateView((IActionStatePresentation) take).nameLabel.textNode.isVisible());

        // the Base tab's object name is the name drawn, and renaming the state names its type
        setParameter(slip, "t9", "Order");
        assertEquals("Order", ((ILabelPresentation) slip).getLabel());
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        SimpleUmlUtil.getSimpleUml(slip.getModel()).setName("Slip");
        doc.commitTransaction();
        assertEquals("Slip", ((UObjectFlowState) slip.getModel()).getType().getNameString());

        // undoing a third lane leaves the others as tall as the states below made them
        double height = ((IRectPresentation) lane).getHeight();
        assertTrue(height > 400);
        click(new CreateSwimlaneMode(), 500, 50);
        new UndoCommand().execute();
        assertEquals(2, diagram.getActivityGraph().getPartitions().size());
        assertEquals(height, ((IRectPresentation) lane).getHeight(), 0);
    }

    @Test
    public void middleSwimlaneDeletedLeavesItsNeighboursJoined() throws Exception {
        UActivityDiagram diagram =
            (UActivityDiagram) newDiagram(new CreateActivityDiagramFromPrjCommand());
        ISwimlanePresentation left = (ISwimlanePresentation) click(new CreateSwimlaneMode(), 50, 50);
        ISwimlanePresentation middle = (ISwimlanePresentation) click(new CreateSwimlaneMode(), 300, 50);
        ISwimlanePresentation right = (ISwimlanePresentation) click(new CreateSwimlaneMode(), 500, 50);
        // The lanes are linked left to right in the order drawn.
        assertSame(middle, left.getRightLane());
        assertSame(right, middle.getRightLane());
        editor.selectPresentation(middle);
        // Deleting the middle lane links the outer two to each other, and undo puts the middle
        // lane back between them.
        new DeleteFromDgmCommand().execute();
        assertFalse(diagram.getPresentations().contains(middle));
        assertSame(right, left.getRightLane());
        assertSame(left, right.getLeftLane());
        new UndoCommand().execute();
        assertSame(middle, left.getRightLane());
        assertSame(middle, right.getLeftLane());
    }

    @Test
    public void laneFrameShownWhileDrawingInItGoesAfterwards() throws Exception {
        newDiagram(new CreateActivityDiagramFromPrjCommand());
        click(new CreateSwimlaneMode(), 50, 50);
        // The diagram state's elements before the mode enters, compared with those after, leave
        // exactly one new element: the lane's frame.
        List before = new ArrayList(editor.getDiagramState().getElements());
        CreateActionStateMode mode = new CreateActionStateMode();
        mode.setEditor(editor);
        mode.mouseEntered(event(new Pnt2d(40, 200)));
        List frame = new ArrayList(editor.getDiagramState().getElements());
        frame.removeAll(before);
        assertEquals(1, frame.size());
        // The release at the same point draws the state and takes the frame away.
        mode.mouseReleased(event(new Pnt2d(40, 200)));
        assertFalse(editor.getDiagramState().getElements().contains(frame.get(0)));
    }

    @Test
    public void subactivityStateDroppedFromTheTreeIsSelectedAndJoined() throws Exception {
        // The diagram created first is dropped onto the second, which the command has made active.
        UDiagram inner = newDiagram(new CreateActivityDiagramFromPrjCommand());
        new CreateActivityDiagramFromPrjCommand().execute();
        editor = AppContext.currentProject.getActiveEditor();
        UActivityDiagram outer = (UActivityDiagram) editor.getDiagram();
        // the drop of the activity diagram, as ActivityDiagramDnDMode hands it on
        CreateSubactivityStateCommand drop = new CreateSubactivityStateCommand();
        drop.setModels(java.util.Collections.singleton(inner));
        drop.setDiagram(outer);
        // The drop at 200,50 makes the subactivity state the outer diagram's first presentation; a
        // click at its centre selects it, and a transition dragged into it targets its model.
        drop.setLocation(new Pnt2d(200, 50));
        drop.execute();
        IJomtPresentation sub = (IJomtPresentation) outer.getPresentations().get(0);
        IJomtPresentation take = click(new CreateActionStateMode(), 20, 300);
        userClick(centre(sub).x, centre(sub).y);
        assertSame(sub, editor.getSelectedPresentations()[0]);
        assertTrue(drag(new CreateTransitionMode(), centre(take), centre(sub)));
        UTransition flow = (UTransition) outer.getActivityGraph().getTransitions().get(0);
        assertSame(sub.getModel(), flow.getTarget());
        assertEquals(kinds(outer), kinds(reopened(outer)));
    }

    @Test
    public void actorDroppedFromTheTreeOnASequenceDiagramBecomesAnObject() throws Exception {
        UDiagram diagram = newDiagram(new CreateSequenceDiagramFromPrjCommand());
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        // The actor is created in the current project's document, not in setUp's store, so it can
        // be dropped on this project's diagram.
        UClassifier actor =
            ModelElementFactory.createActor(doc, (UPackage) doc.getEntry("ProjectModel"), "Clerk");
        doc.commitTransaction();
        // the drop of the actor, as SequenceDiagramDnDMode hands it on
        CreateClassifierRoleDnDCommand drop = new CreateClassifierRoleDnDCommand();
        drop.setModels(java.util.Collections.singleton(actor));
        drop.setDiagram(diagram);
        drop.setLocation(new Pnt2d(200, 50));
        drop.execute();
        IJomtPresentation object = (IJomtPresentation) diagram.getPresentations().get(0);
        // The dropped actor becomes the base of a new classifier role.
        assertSame(actor, ((UClassifierRole) object.getModel()).getBase());
        undoRedo(object);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    /** Sets one parameter of the element, as its property view's Base tab does. */
    private static void setParameter(IJomtPresentation p, String key, String value) {
        // Points SimpleUmlUtil at the current project's document, so that the wrapper made for the
        // presentation's model writes where that model lives, all inside one transaction.
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        SimpleUmlUtil.setEntityStore(doc);
        doc.beginTransaction();
        Map parameters = new HashMap();
        parameters.put(key, value);
        SimpleUmlUtil.getSimpleUml(p.getModel()).setParameters(parameters);
        doc.commitTransaction();
    }

    /** Presses and releases the left button at the point of the editor, as a user clicks. */
    private void userClick(double x, double y) {
        // Unlike click, the press and release go through the panel's own listeners, so whichever
        // mode the editor has active handles them.
        Component panel = editor.getDrawingPanel();
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            panel.dispatchEvent(new MouseEvent(panel, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK,
                (int) x, (int) y, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void componentAndDeploymentDiagramsDrawnFromTheirPalettes() throws Exception {
        UDiagram components = newDiagram(new CreateComponentDiagramFromPrjCommand());
        assertPalette("ComponentModeToolBar", new Class[] {CreateComponentMode.class,
            CreateComponentInstanceMode.class, CreateRealizationMode.class});
        IJomtPresentation core = click(new CreateComponentMode(), 20, 20);
        IJomtPresentation api = click(new CreateInterfaceMode(), 250, 20);
        // The realization from the component to the interface gives the component one client
        // dependency.
        draw(new CreateRealizationMode(), core, api);
        assertTrue(core.getModel().getClientDependencys().size() == 1);

        new CreateDeploymentDiagramFromPrjCommand().execute();
        editor = AppContext.currentProject.getActiveEditor();
        assertPalette("DeploymentModeToolBar", new Class[] {CreateNodeMode.class,
            CreateNodeInstanceMode.class, CreateComponentInstanceMode.class, CreateObjectMode.class});
        assertTrue(click(new CreateNodeMode(), 20, 20).getModel() instanceof UNode);
        IJomtPresentation box = click(new CreateNodeInstanceMode(), 250, 20);
        IJomtPresentation box2 = click(new CreateNodeInstanceMode(), 250, 250);
        // The component instance clicked at 260,30 lies inside the node instance at 250,20, so
        // that box becomes its container.
        IJomtPresentation running = click(new CreateComponentInstanceMode(), 260, 30);
        assertSame(box, running.getContainer());
        IJomtPresentation object = click(new CreateObjectMode(), 20, 250);
        assertTrue(object.getModel() instanceof UObject);
        undoRedo(object);
        // Between two node instances the link is allowed; from the object it is refused with
        // ObjectInvalid, the only key reported.
        assertTrue(draw(new CreateLinkObjectMode(), box, box2).getModel() instanceof ULink);
        draw(new CreateLinkObjectMode(), object, box2);
        assertEquals(java.util.Arrays.asList(new String[] {"ObjectInvalid"}), reported);
        assertEquals(kinds(editor.getDiagram()), kinds(reopened(editor.getDiagram())));
    }

    @Test
    public void componentAndNodeKeepTheirShownPathWhenReopened() throws Exception {
        UDiagram diagram = newDiagram(new CreateDeploymentDiagramFromPrjCommand());
        IClassifierPresentation node = (IClassifierPresentation) click(new CreateNodeMode(), 20, 20);
        IClassifierPresentation core =
            (IClassifierPresentation) click(new CreateComponentMode(), 400, 20);
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        // Visibility is set as strings and read back as ints after reopening, with the
        // presentations in the order they were drawn.
        node.setPathVisibility("1");
        core.setPathVisibility("2");
        doc.commitTransaction();
        List shown = reopened(diagram).getPresentations();
        assertEquals(1, ((IClassifierPresentation) shown.get(0)).getPathVisibility());
        assertEquals(2, ((IClassifierPresentation) shown.get(1)).getPathVisibility());
    }

    /** Draws a node and a node instance, each 300 wide and high, at the points. */
    private IRectPresentation[] nodes(double x, double y, double x2, double y2) {
        IRectPresentation[] both = {(IRectPresentation) click(new CreateNodeMode(), x, y),
            (IRectPresentation) click(new CreateNodeInstanceMode(), x2, y2)};
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        both[0].setSize(300, 300);
        both[1].setSize(300, 300);
        doc.commitTransaction();
        return both;
    }

    @Test
    public void componentsDrawnInANodeAreDeployedThereAndMoveWithIt() throws Exception {
        newDiagram(new CreateDeploymentDiagramFromPrjCommand());
        IRectPresentation[] nodes = nodes(20, 20, 400, 20);
        // The component at 40,100 lies in the node spanning 20 to 320 on both axes, and the
        // instance at 420,100 lies in the node instance spanning 400 to 700; each is nested and
        // deployed on its box.
        IJomtPresentation core = click(new CreateComponentMode(), 40, 100);
        IJomtPresentation running = click(new CreateComponentInstanceMode(), 420, 100);
        assertSame(nodes[0], core.getContainer());
        assertTrue(((UComponent) core.getModel()).getAllDeploymentLocations()
            .contains(nodes[0].getModel()));
        assertSame(nodes[1].getModel(),
            ((UComponentInstance) running.getModel()).getNodeInstance());
        MoveCommand move = new MoveCommand();
        move.setPresentations(new IUPresentation[] {nodes[1]});
        move.setMoveVector(new Vec2d(0, 100));
        move.execute();
        // Moving the node instance down 100 takes its resident along: the instance's top moves
        // from 100 to 200.
        assertEquals(200, ((IRectPresentation) running).getMinY(), 0);
    }

    @Test
    public void componentDroppedOnANodeIsDeployedThereAndDraggedOutIsNot() throws Exception {
        newDiagram(new CreateDeploymentDiagramFromPrjCommand());
        IRectPresentation node = nodes(20, 20, 400, 20)[0];
        // Drawn at 40,400, the component starts below the node, whose box ends at 320.
        IJomtPresentation core = click(new CreateComponentMode(), 40, 400);
        UComponent model = (UComponent) core.getModel();
        // the drop, as PluralMoveMode hands it on with the node under the pointer
        MoveCompositePatternCommand drop = new MoveCompositePatternCommand();
        drop.setMovedPresentations(java.util.Collections.singletonList(core));
        drop.setTargetPresentation(node);
        // The move up 300 onto the node nests the component there and deploys it; one undo takes
        // back both the move and the nesting.
        drop.setMoveVector(new Vec2d(0, -300));
        drop.execute();
        assertSame(node, core.getContainer());
        assertTrue(((INodePresentation) node).getAllSubElements().contains(core));
        assertTrue(model.getAllDeploymentLocations().contains(node.getModel()));
        // one undo takes back the whole drop, the move with the nesting
        new UndoCommand().execute();
        assertEquals(400, ((IRectPresentation) core).getMinY(), 0);
        assertNull(core.getContainer());
        assertTrue(model.getAllDeploymentLocations().isEmpty());
        new RedoCommand().execute();
        drop = new MoveCompositePatternCommand();
        drop.setMovedPresentations(java.util.Collections.singletonList(core));
        // After redo, a move down 400 without a target takes the component out of the node and
        // removes its deployment.
        drop.setMoveVector(new Vec2d(0, 400));
        drop.execute();
        assertNull(core.getContainer());
        assertTrue(model.getAllDeploymentLocations().isEmpty());
    }

    @Test
    public void classDroppedInAPackageHoldingItsNameStaysWhereItWas() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        IRectPresentation pkg = (IRectPresentation) click(new CreatePackageMode(), 20, 200);
        IJomtPresentation inner = click(new CreateClassMode(), 40, 230);
        IRectPresentation cls = (IRectPresentation) click(new CreateClassMode(), 400, 30);
        ModifyNameCommand edit = new ModifyNameCommand();
        edit.setModelElement(cls.getModel());
        // The outside class is given the same name as the class already in the package before
        // being dropped into it.
        edit.setNewName(inner.getModel().getNameString());
        edit.execute();
        MoveCompositePatternCommand drop = new MoveCompositePatternCommand();
        drop.setMovedPresentations(java.util.Collections.singletonList(cls));
        drop.setTargetPresentation(pkg);
        // The drop would move the class from x 400 to 70 inside the package. It is refused whole,
        // so the class keeps x 400, no container and its old namespace.
        drop.setMoveVector(new Vec2d(-330, 200));
        drop.execute();
        // the drop that breaks the namespace's rule is refused whole, the move with it
        assertEquals(400, cls.getMinX(), 0);
        assertNull(cls.getContainer());
        assertNotSame(pkg.getModel(), cls.getModel().getNamespace());
    }

    @Test
    public void nodeMovedWithItsComponentSelectedToo() throws Exception {
        newDiagram(new CreateDeploymentDiagramFromPrjCommand());
        IRectPresentation node = nodes(20, 20, 400, 20)[0];
        IRectPresentation core = (IRectPresentation) click(new CreateComponentMode(), 40, 100);
        // Select All and a drag, as PluralMoveMode hands it on
        MoveCompositePatternCommand drag = new MoveCompositePatternCommand();
        // With both the node and its component moved, the component moves only once, from x 40 to
        // 140, and keeps its container.
        drag.setMovedPresentations(java.util.Arrays.asList(new Object[] {node, core}));
        drag.setMoveVector(new Vec2d(100, 0));
        drag.execute();
        assertEquals(140, core.getMinX(), 0);
        assertSame(node, core.getContainer());
    }

    @Test
    public void instanceNamesUnderlinedAndANodesNot() throws Exception {
        newDiagram(new CreateDeploymentDiagramFromPrjCommand());
        // The first three are instances and the last a node, so i < 3 selects which labels must be
        // underlined.
        IJomtPresentation[] shown = {click(new CreateNodeInstanceMode(), 20, 20),
            click(new CreateComponentInstanceMode(), 250, 250),
            click(new CreateObjectMode(), 20, 250), click(new CreateNodeMode(), 250, 20)};
        List figures = editor.getDrawingPanel().getHandles();
        for (int i = 0; i < shown.length; i++) {
            String name = shown[i].getModel().getNameString();
            LabelView label = null;
            for (Iterator it = figures.iterator(); it.hasNext();) {
                Object f = it.next();
                if (f instanceof LabelView && name.equals(((LabelView) f).getText())) {
                    label = (LabelView) f;
                }
            }
            assertEquals(name, i < 3, label.textNode.isUnderlined());
        }
    }

    @Test
    public void sequenceDiagramDrawnFromItsPalette() throws Exception {
        USequenceDiagram diagram =
            (USequenceDiagram) newDiagram(new CreateSequenceDiagramFromPrjCommand());
        assertPalette("SequenceModeToolBar", new Class[] {CreateClassifierRoleMode.class,
            CreateMessageMode.class, CreateAsynMessageMode.class, CreateBranchMessageMode.class});
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        IJomtPresentation c = click(new CreateClassifierRoleMode(), 380, 20);
        IJomtPresentation d = click(new CreateClassifierRoleMode(), 560, 20);
        // Each role comes with a lifeline, and the collaboration owns the four roles.
        assertTrue(((IClassifierRolePresentation) b).getLifelineLength() > 0);
        assertEquals(4, diagram.getCollaboration().getOwnedElementOwnerships().size());
        draw(new CreateMessageMode(), a, b);
        IJomtPresentation call = lastMessage();
        draw(new CreateAsynMessageMode(), a, b);
        draw(new CreateCreateMessageMode(), a, c);
        IJomtPresentation create = lastMessage();
        UInteraction interaction = (UInteraction) diagram.getCollaboration().getInteractions().get(0);
        assertEquals(3, interaction.getMessages().size());
        // The branch starts halfway along the create message, at the height of its first point,
        // and runs to d.
        Pnt2d[] line = ((IMessagePresentation) create).getAllPoints();
        drag(new CreateBranchMessageMode(), new Pnt2d((line[0].x + line[1].x) / 2, line[0].y),
            centre(d));
        IJomtPresentation branch = lastMessage();
        assertTrue(((IMessagePresentation) branch).isBranchMessage());
        undoRedo(branch);
        // A branch from the call message is refused, and so is a branch dragged from a role,
        // although the mode consumed that press; each reports MessageInvalid.
        draw(new CreateBranchMessageMode(), call, c);
        assertTrue(drag(new CreateBranchMessageMode(), centre(a), centre(d)));
        assertEquals(java.util.Arrays.asList(new String[] {"MessageInvalid", "MessageInvalid"}),
            reported);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void asynchronousMessageDrawnAtTheHeightClickedOnTheLifelines() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        CreateAsynMessageMode mode = new CreateAsynMessageMode();
        mode.setEditor(editor);
        mode.ends[0] = a;
        mode.ends[1] = b;
        // Both ends are placed at height 200 on the two lifelines, and the message must be drawn
        // there, to within 1.
        mode.startPoint = new Pnt2d(centre(a).x, 200);
        mode.endPoint = new Pnt2d(centre(b).x, 200);
        mode.points.add(mode.startPoint);
        mode.finishRelation(event(mode.endPoint));
        Pnt2d[] line = ((IMessagePresentation) lastMessage()).getAllPoints();
        assertEquals(200, line[0].y, 1);
        assertEquals(200, line[1].y, 1);
    }

    @Test
    public void messageNameClickedTwiceOpensItsEditor() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        draw(new CreateMessageMode(), a, b);
        Pnt2d name = centre(((IMessagePresentation) lastMessage()).getNamePresentation());
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        // The first click selects the message name, and the second opens its editor.
        userClick(name.x, name.y);
        userClick(name.x, name.y);
        assertNotNull(editor.getEditingLabel());
        // a drag on the selected line bends no message
        IMessagePresentation message = (IMessagePresentation) lastMessage();
        Pnt2d[] line = message.getAllPoints();
        double x = (line[0].x + line[1].x) / 2;
        // After the line is selected, press, drag and release move down 0, 15 and 30 (30 * i / 2
        // in integer division); the message must still have only its two end points.
        userClick(x, line[0].y);
        Component panel = editor.getDrawingPanel();
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            panel.dispatchEvent(new MouseEvent(panel, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK,
                (int) x, (int) line[0].y + 30 * i / 2, 1, false, MouseEvent.BUTTON1));
        }
        assertEquals(2, message.getAllPoints().length);
    }

    /** Presses the left button at the point, drags it 30 right and 20 down and releases it. */
    private void userDrag(double x, double y) {
        Component panel = editor.getDrawingPanel();
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            // Offsets grow by 15 across and 10 down per event, so press, drag and release fall at
            // (x, y), (x+15, y+10) and (x+30, y+20).
            panel.dispatchEvent(new MouseEvent(panel, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK,
                (int) x + 15 * i, (int) y + 10 * i, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void messageNameSelectedAndDraggedOpensNoEditor() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        draw(new CreateMessageMode(), a, b);
        Pnt2d name = centre(((IMessagePresentation) lastMessage()).getNamePresentation());
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        userClick(name.x, name.y);
        // A drag after selecting the name must not leave an inline editor open.
        userDrag(name.x, name.y);
        assertNull(editor.getEditingLabel());
    }

    @Test
    public void activationPressedAndDraggedStaysWithoutAnError() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        draw(new CreateMessageMode(), a, b);
        IRectPresentation called =
            (IRectPresentation) ((IMessagePresentation) lastMessage()).getTargetPresentation();
        Pnt2d at = centre((IJomtPresentation) called);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        // Dragging from the activation's centre must leave that centre where it was.
        userDrag(at.x, at.y);
        assertEquals(at, centre((IJomtPresentation) called));
    }

    @Test
    public void sequenceDiagramForTheClassSelectedInTheTreeTakesObjects() throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        UModelElement shop = click(new CreateClassMode(), 40, 30).getModel();
        JTree tree = (JTree) ((ModelTreeController)
            AppContext.currentProject.getOverviewWindow().getUmlSelection()).getTree();
        // The class is selected in the model tree before the command runs; the new sequence
        // diagram's collaboration represents it.
        tree.setSelectionPath(new TreePath(
            ((ModelTreeModel) tree.getModel()).findNode(shop).getPath()));
        new CreateSequenceDiagramFromPrjCommand().execute();
        editor = AppContext.currentProject.getActiveEditor();
        USequenceDiagram diagram = (USequenceDiagram) editor.getDiagram();
        assertSame(shop, diagram.getCollaboration().getRepresentedClassifier());
        click(new CreateClassifierRoleMode(), 20, 20);
        click(new CreateClassifierRoleMode(), 200, 20);
        assertEquals(2, diagram.getCollaboration().getOwnedElementOwnerships().size());
    }

    /** The message drawn last, before the activations and marks that come with it. */
    private IJomtPresentation lastMessage() {
        List all = editor.getDiagram().getPresentations();
        for (int i = all.size() - 1;; i--) {
            if (all.get(i) instanceof IMessagePresentation) {
                return (IJomtPresentation) all.get(i);
            }
        }
    }

    @Test
    public void collaborationDiagramLinksTheObjectsDrawnFromItsPalette() throws Exception {
        UCollaborationDiagram diagram =
            (UCollaborationDiagram) newDiagram(new CreateCollaborationDiagramFromPrjCommand());
        assertPalette("CollaborationModeToolBar", new Class[] {CreateClassifierRoleMode.class,
            CreateLinkMode.class});
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        // Each relation tool of the palette starts on the objects the palette draws.
        Component[] tools = editor.getContextModel().getToolBar("CollaborationModeToolBar")
            .getComponents();
        // Each button whose command starts with Create is instantiated by reflection from the mode
        // package, so such modes need a no-argument constructor; every relation mode among them
        // must accept the role a as an end.
        for (int i = 0; i < tools.length; i++) {
            String name = tools[i] instanceof AbstractButton
                ? ((AbstractButton) tools[i]).getActionCommand() : "";
            Object mode = name.startsWith("Create")
                ? Class.forName(CreateLinkMode.class.getPackage().getName() + "." + name)
                    .newInstance() : null;
            assertTrue(name, !(mode instanceof CreateRelationMode)
                || ((CreateRelationMode) mode).isValidEndpoint(a));
        }
        IJomtPresentation link = draw(new CreateLinkMode(), a, b);
        assertEquals(2, ((UAssociationRole) link.getModel()).getConnections().size());
        // The link is owned by the diagram's collaboration and joins the two roles.
        assertSame(diagram.getCollaboration(), link.getModel().getNamespace());
        undoRedo(link);
        assertEquals(kinds(diagram), kinds(reopened(diagram)));
    }

    @Test
    public void collaborationMessageOnALinkShowsItsNewName() throws Exception {
        newDiagram(new CreateCollaborationDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 300, 20);
        draw(new CreateLinkMode(), a, b);
        // the message tool takes a click on the link and one beside it
        CreateMessageCLMode tool = new CreateMessageCLMode();
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        double x = (centre(a).x + centre(b).x) / 2;
        // The first click, on the link at the roles' height, picks the link; the second, 30 above
        // it, places the message there.
        click(tool, x, centre(a).y);
        IJomtPresentation message = click(tool, x, centre(a).y - 30);
        ModifyNameCommand rename = new ModifyNameCommand();
        rename.setModelElement((UMessage) message.getModel());
        rename.setNewName("placeOrder");
        rename.execute();
        boolean shown = false;
        for (Iterator it = editor.getDrawingPanel().getHandles().iterator(); it.hasNext();) {
            Object f = it.next();
            // Becomes true if any label figure shows the new name.
            shown |= f instanceof LabelView && "placeOrder".equals(((LabelView) f).getText());
        }
        assertTrue(shown);
    }

    /** Draws two roles, a link between them and a message on it; returns role, link, message. */
    private IJomtPresentation[] roleWithALinkAndAMessage() {
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 300, 20);
        IJomtPresentation link = draw(new CreateLinkMode(), a, b);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        // The message is placed on the link at the midpoint between the two roles' centres. The
        // figures are redrawn before and after, and role a is left selected for the delete
        // commands.
        double x = (centre(a).x + centre(b).x) / 2;
        CreateMessageCLMode tool = new CreateMessageCLMode();
        click(tool, x, centre(a).y);
        IJomtPresentation message = click(tool, x, centre(a).y - 30);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        editor.selectPresentation(a);
        return new IJomtPresentation[] {a, link, message};
    }

    @Test
    public void roleDeletedFromTheDiagramTakesItsLinkAndTheMessageOnIt() throws Exception {
        UDiagram diagram = newDiagram(new CreateCollaborationDiagramFromPrjCommand());
        IJomtPresentation[] drawn = roleWithALinkAndAMessage();
        // Deleting role a from the diagram also takes away the link and the message on it, leaving
        // only the other role; the models stay, so the message still names its link.
        new DeleteFromDgmCommand().execute();
        assertEquals(1, diagram.getPresentations().size());
        // the models stay, and Undo brings every presentation back
        assertNotNull(((UMessage) drawn[2].getModel()).getCommunicationConnection());
        new UndoCommand().execute();
        assertTrue(diagram.getPresentations().containsAll(Arrays.asList(drawn)));
        new RedoCommand().execute();
        assertEquals(1, diagram.getPresentations().size());
        // After redo and a reopen, the file also holds just the one presentation.
        assertEquals(1, reopened(diagram).getPresentations().size());
    }

    @Test
    public void roleDeletedFromTheModelWithItsLinkAndTheMessageOnIt() throws Exception {
        UDiagram diagram = newDiagram(new CreateCollaborationDiagramFromPrjCommand());
        IJomtPresentation[] drawn = roleWithALinkAndAMessage();
        // Deleted from the model, the role takes the link and message with it, and the message
        // presentation is no longer valid; undo brings all three back.
        new DeleteFromModelCommand().execute();
        assertEquals(1, diagram.getPresentations().size());
        // the message taken apart is no longer drawn, whichever change its figure hears first
        assertFalse(drawn[2].isValid());
        new UndoCommand().execute();
        assertTrue(diagram.getPresentations().containsAll(Arrays.asList(drawn)));
        new RedoCommand().execute();
        assertEquals(1, diagram.getPresentations().size());
    }

    /**
     * Draws three lifelines, a create message from the first to the second and a message from
     * the first one's activation to the third; returns the lifelines and both messages.
     */
    private IJomtPresentation[] lifelinesWithTwoMessagesFromOneActivation() {
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        IJomtPresentation c = click(new CreateClassifierRoleMode(), 380, 20);
        draw(new CreateCreateMessageMode(), a, b);
        IMessagePresentation create = (IMessagePresentation) lastMessage();
        // The second message starts from the sending end of the create message, an activation on
        // the first lifeline, so that activation sends both messages.
        draw(new CreateMessageMode(), (IJomtPresentation) create.getSourcePresentation(), c);
        return new IJomtPresentation[] {a, b, c, lastMessage(), create};
    }

    @Test
    public void lifelineDeletedFromTheDiagramTakesItsMessagesAndTheirActivations() throws Exception {
        UDiagram diagram = newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation[] drawn = lifelinesWithTwoMessagesFromOneActivation();
        IMessagePresentation call = (IMessagePresentation) drawn[3];
        List before = new ArrayList(diagram.getPresentations());
        editor.selectPresentation(drawn[1]);
        new DeleteFromDgmCommand().execute();
        // the activation that sends the other message stays, and forgets the one taken
        List left = Arrays.asList(new Object[] {drawn[0], drawn[2], call,
            call.getSourcePresentation(), call.getTargetPresentation()});
        assertEquals(new HashSet(left), new HashSet(diagram.getPresentations()));
        assertEquals(Arrays.asList(new Object[] {call}),
            ((IActivationPresentation) call.getSourcePresentation()).getAllMessages());
        new UndoCommand().execute();
        // Undo restores the exact presentation list in its old order; redo and a reopen both give
        // five.
        assertEquals(before, diagram.getPresentations());
        new RedoCommand().execute();
        assertEquals(5, diagram.getPresentations().size());
        assertEquals(5, reopened(diagram).getPresentations().size());
    }

    @Test
    public void lifelineDeletedFromTheModelTakesTheActivationsOfItsMessages() throws Exception {
        UDiagram diagram = newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassifierRoleMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassifierRoleMode(), 200, 20);
        draw(new CreateMessageMode(), a, b);
        editor.selectPresentation(b);
        // Deleting the receiving lifeline from the model leaves only the sender's lifeline; undo
        // brings back five presentations.
        new DeleteFromModelCommand().execute();
        assertEquals(Arrays.asList(new Object[] {a}), diagram.getPresentations());
        new UndoCommand().execute();
        assertEquals(5, diagram.getPresentations().size());
    }

    @Test
    public void messageDeletedFromTheModelTakesItsActivationsButOneAnotherKeeps() throws Exception {
        UDiagram diagram = newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation[] drawn = lifelinesWithTwoMessagesFromOneActivation();
        IMessagePresentation call = (IMessagePresentation) drawn[3];
        IActivationPresentation sender = (IActivationPresentation) call.getSourcePresentation();
        IUPresentation called = call.getTargetPresentation();
        int shown = diagram.getPresentations().size();
        editor.selectPresentation(call);
        new DeleteFromModelCommand().execute();
        // the create message keeps the sending activation; the called one goes
        assertEquals(shown - 2, diagram.getPresentations().size());
        assertFalse(diagram.getPresentations().contains(called));
        assertEquals(Arrays.asList(new Object[] {drawn[4]}), sender.getAllMessages());
        new UndoCommand().execute();
        assertTrue(diagram.getPresentations().contains(called));
        new RedoCommand().execute();
        assertEquals(shown - 2, diagram.getPresentations().size());
    }

    @Test
    public void branchDeletedLeavesItsParentAndAParentDeletedLeavesItsBranch() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation[] drawn = lifelinesWithTwoMessagesFromOneActivation();
        IMessagePresentation create = (IMessagePresentation) drawn[4];
        IJomtPresentation d = click(new CreateClassifierRoleMode(), 560, 20);
        // The branch is drawn from the create message to the fourth lifeline, and the create
        // message lists it as its one branch.
        draw(new CreateBranchMessageMode(), create, d);
        IMessagePresentation branch = (IMessagePresentation) lastMessage();
        assertEquals(Arrays.asList(new Object[] {branch}), create.getAllBrachMessage());
        // deleting the branch's target takes the branch off its parent
        editor.selectPresentation(d);
        // Deleting the branch's target takes the branch off its parent's list; undo restores it.
        new DeleteFromDgmCommand().execute();
        assertEquals(0, create.getAllBrachMessage().size());
        new UndoCommand().execute();
        assertEquals(Arrays.asList(new Object[] {branch}), create.getAllBrachMessage());
        editor.selectPresentation(create);
        // Deleting the parent message from the model empties the branch's parent list; undo
        // restores it.
        new DeleteFromModelCommand().execute();
        assertEquals(0, branch.getAllBrachParentMessage().size());
        new UndoCommand().execute();
        assertEquals(Arrays.asList(new Object[] {create}), branch.getAllBrachParentMessage());
    }

    /** The numbers the messages of the diagram show, in the order they were drawn. */
    private static List indexes(UDiagram diagram) {
        List indexes = new ArrayList();
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof IMessagePresentation) {
                indexes.add(((IMessagePresentation) p).getIndex());
            }
        }
        return indexes;
    }

    @Test
    public void branchesNumberedUnderTheirParentAlsoAfterOneIsDeleted() throws Exception {
        UDiagram diagram = newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IJomtPresentation create = lifelinesWithTwoMessagesFromOneActivation()[4];
        draw(new CreateBranchMessageMode(), create, click(new CreateClassifierRoleMode(), 560, 20));
        IJomtPresentation branch = lastMessage();
        // a branch drawn from a branch goes to the parent too
        draw(new CreateBranchMessageMode(), branch, click(new CreateClassifierRoleMode(), 740, 20));
        assertEquals(Arrays.asList(new String[] {"1-A", "2", "1-B", "1-C"}), indexes(diagram));
        editor.selectPresentation(branch);
        // Deleting the 1-B branch renumbers the remaining one from 1-C to 1-B; undo restores the
        // four numbers.
        new DeleteFromDgmCommand().execute();
        assertEquals(Arrays.asList(new String[] {"1-A", "2", "1-B"}), indexes(diagram));
        new UndoCommand().execute();
        assertEquals(Arrays.asList(new String[] {"1-A", "2", "1-B", "1-C"}), indexes(diagram));
    }

    @Test
    public void classDeletedFromTheDiagramTakesItsAssociationClassWhole() throws Exception {
        UDiagram diagram = newDiagram(new CreateClassDiagramFromPrjCommand());
        IJomtPresentation a = click(new CreateClassMode(), 20, 20);
        IJomtPresentation b = click(new CreateClassMode(), 300, 20);
        draw(new CreateAssociationClassMode(), a, b);
        // Five presentations: the two classes plus the three drawn with the association class.
        assertEquals(5, diagram.getPresentations().size());
        editor.selectPresentation(a);
        new DeleteFromDgmCommand().execute();
        // the box goes with its association and its anchor: alone it has none to be drawn with
        assertEquals(Arrays.asList(new Object[] {b}), diagram.getPresentations());
        new UndoCommand().execute();
        assertEquals(5, diagram.getPresentations().size());
    }

    @Test
    public void handleClickedWithoutADragLeavesTheBoxAloneWhenTheNextDragStartsElsewhere()
            throws Exception {
        newDiagram(new CreateClassDiagramFromPrjCommand());
        IRectPresentation cls = (IRectPresentation) click(new CreateClassMode(), 40, 30);
        double width = cls.getWidth();
        double height = cls.getHeight();
        editor.selectPresentation(cls);
        ((DrawingPanel) editor.getDrawingPanel()).drawFigures();
        ResizeMode mode = new ResizeMode();
        mode.setEditor(editor);
        // The press and release on the bottom-right corner handle, at minX + width and minY +
        // height, make no drag; the later drag from 400,300 to 450,350 must not resize the box.
        Pnt2d handle = new Pnt2d(cls.getMinX() + width, cls.getMinY() + height);
        mode.mousePressed(event(handle));
        mode.mouseReleased(event(handle));
        mode.mousePressed(event(new Pnt2d(400, 300)));
        mode.mouseDragged(event(new Pnt2d(450, 350)));
        mode.mouseReleased(event(new Pnt2d(450, 350)));
        assertEquals(width, cls.getWidth(), 0);
        assertEquals(height, cls.getHeight(), 0);
    }

    @Test
    public void mindMapLinkToolDrawsNoLinkForAStillClickAfterAnEscapedLine() throws Exception {
        UMindMapDiagram map = (UMindMapDiagram) newDiagram(new CreateMindMapDiagramFromPrjCommand());
        int before = map.getPresentations().size();
        CreateMMLinkMode mode = new CreateMMLinkMode();
        mode.setEditor(editor);
        Component panel = editor.getDrawingPanel();
        // The press at 300,300 and the drag to 400,350 start a line, which Escape abandons.
        mode.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 300, 300, 1, false, MouseEvent.BUTTON1));
        mode.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 400, 350, 1, false, MouseEvent.BUTTON1));
        mode.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE,
            KeyEvent.CHAR_UNDEFINED));
        // a press and a release on the same spot, with no move between them
        mode.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 500, 300, 1, false, MouseEvent.BUTTON1));
        // The release carries no button mask, and the still click after the escape must not add a
        // link.
        mode.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 500, 300, 1,
            false, MouseEvent.BUTTON1));
        assertEquals(before, map.getPresentations().size());
    }

    @Test
    public void newLifelineTakesTheLengthOfTheLifelinesDrawn() throws Exception {
        newDiagram(new CreateSequenceDiagramFromPrjCommand());
        IClassifierRolePresentation a =
            (IClassifierRolePresentation) click(new CreateClassifierRoleMode(), 20, 20);
        ResizeObjectCommand resize = new ResizeObjectCommand();
        resize.setPresentation(a);
        // The first lifeline is set to 500 long; the next role drawn takes that same length.
        resize.setLifelineLength(500);
        resize.execute();
        IClassifierRolePresentation b =
            (IClassifierRolePresentation) click(new CreateClassifierRoleMode(), 200, 20);
        assertEquals(500, b.getLifelineLength(), 0);
    }
}

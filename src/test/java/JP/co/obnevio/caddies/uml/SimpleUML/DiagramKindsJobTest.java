package JP.co.obnevio.caddies.uml.SimpleUML;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMLinkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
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
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import javax.swing.undo.StateEditable;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.JomtEntityStore;
import unnamed.ModelElementFactory;
import unnamed.ProjectManager;
import unnamed.UserProperties;

/**
 * The diagram kinds other than the class diagram, built through the Simple classes and commands
 * inside transactions of the project's store, with undo and redo, and the rules they rest on.
 */
public class DiagramKindsJobTest {

    private Project project;
    private JomtEntityStore store;
    private UPackage root;
    /** The parent as the commands hand it on. */
    private UModelElement context;

    @Before
    public void setUp() {
        AppContext.toolHolder = new UserProperties();
        project = new Project();
        ProjectManager.getInstance().addProject(project);
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
        store = project.doc;
        store.createDefaultModel(false);
        SimpleUmlUtil.setEntityStore(store);
        root = (UPackage) store.getEntry("ProjectModel");
        context = root;
    }

    private void undo(boolean redo) {
        store.beginTransaction();
        if (redo) {
            project.redo();
        } else {
            project.undo();
        }
        store.commitTransaction2();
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
        SimpleDiagram sd = new SimpleDiagram(store);
        UDiagram diagram = sd.createDiagram(root);
        sd.setDiagramType("UseCase Diagram");
        UClassifier actor = ModelElementFactory.createActor(store, root, "Clerk");
        UUseCase order = (UUseCase) ModelElementFactory.createUseCase(store, root, "Order");
        UUseCase pay = (UUseCase) ModelElementFactory.createUseCase(store, root, "Pay");
        UUseCase rush = (UUseCase) ModelElementFactory.createUseCase(store, root, "Rush");
        UInclude include = new SimpleInclude(store).createInclude(order, pay);
        UExtensionPoint point = new SimpleExtensionPoint(store).createExtensionPoint(order, "late");
        new SimpleUseCase(store, order).addExtensionPoint(point);
        UExtend extend = new SimpleExtend(store).createExtend(order, rush);
        store.commitTransaction2();

        assertEquals("Clerk", actor.getNameString());
        assertSame(pay, include.getAddition());
        assertTrue(order.getInclude().contains(include));
        assertTrue(order.getExtendBaseInv().contains(extend) && rush.getExtend().contains(extend));
        assertEquals(1, extend.getLocations().size());
        assertSame(point, extend.getLocations().get(0));
        undoRedo(new StateEditable[] {diagram, actor, order, include, point, extend});
        assertTrue(order.getExtendBaseInv().contains(extend));

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(rush).remove();
        store.commitTransaction2();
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
        USequenceDiagram seq = (USequenceDiagram) ssd.createDiagram(context);
        UCollaboration coll = seq.getCollaboration();
        UClassifierRole a = new SimpleClassifierRole(store).createClassifierRole(coll, shop);
        UClassifierRole b = new SimpleClassifierRole(store).createClassifierRole(coll);
        UMessage msg = message(coll, a, b, "buy");
        store.commitTransaction2();
        assertSame(seq, coll.getDiagram());
        assertTrue(a.getSenderInvs().contains(msg) && b.getReceiverInvs().contains(msg));
        assertTrue(shop.getBaseInv().contains(a));
        undoRedo(new StateEditable[] {seq, coll, a, b, msg});

        store.beginTransaction();
        UCollaborationDiagram cd = (UCollaborationDiagram)
            new SimpleCollaborationDiagram(store).createDiagram(context);
        UCollaboration coll2 = cd.getCollaboration();
        UClassifierRole c = new SimpleClassifierRole(store).createClassifierRole(coll2);
        UClassifierRole d = new SimpleClassifierRole(store).createClassifierRole(coll2);
        UAssociationRole link = new SimpleAssociationRole(store).createAssociationRole(
            coll2, new UClassifierRole[] {c, d});
        UMessage m2 = message(coll2, c, d, "ask");
        new SimpleMessage(store, m2).setCommunicationConnection(link);
        store.commitTransaction2();
        assertEquals(2, link.getConnections().size());
        assertSame(link, m2.getCommunicationConnection());
        assertTrue(link.getMessages().contains(m2));
        undoRedo(new StateEditable[] {cd, c, d, link, m2});

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(d).remove();
        store.commitTransaction2();
        assertFalse(store.contains(d) || store.contains(link) || store.contains(m2));
        assertEquals(0, c.getSenderInvs().size());
    }

    /** A message as CreateMessageCommand builds it: a named call action in the first interaction. */
    private UMessage message(UCollaboration coll, UClassifierRole from, UClassifierRole to,
                             String name) {
        SimpleAction sa = new SimpleAction(store);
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
        UCompositeState top = (UCompositeState) machine.getTop();
        SimplePseudoState sps = new SimplePseudoState(store);
        UPseudostate initial = sps.createInitialState();
        new SimpleCompositeState(store, top).addSubvertex(initial);
        SimpleCompositeState scs = new SimpleCompositeState(store);
        UCompositeState busy = scs.createCompositeState(top, "Busy");
        USimpleState inner = new SimpleSimpleState(store).createSimpleState(busy);
        UFinalState end = new SimpleFinalState(store).createFinalState(top);
        UTransition t1 = transition(machine, initial, busy, "");
        UTransition t2 = transition(machine, inner, end, "stop [done] / close()");
        SimpleTransition internal = new SimpleTransition(store);
        UTransition t3 = internal.createTransition(inner);
        internal.setName("tick / count()");
        store.commitTransaction2();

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
        undoRedo(new StateEditable[] {dgm, machine, busy, inner, end, t1, t2, t3, t2.getTrigger()});
        assertEquals("stop [done] / close()", new SimpleTransition(store, t2).getName());
    }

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
        UPartition lane = sp.createPartition(graph, "Sales");
        UActionState take = new SimpleActionState(store).createActionState(top);
        UActionState ship = new SimpleActionState(store).createActionState(top);
        UPseudostate decision = pseudo(top, UPseudostateKind.CHOICE);
        UPseudostate fork = pseudo(top, UPseudostateKind.FORK);
        UPseudostate join = pseudo(top, UPseudostateKind.JOIN);
        UObjectFlowState slip = new SimpleObjectFlowState(store).createObjectFlowState(top);
        sp.addContent(take);
        sp.addContent(slip);
        UTransition[] flows = {transition(graph, take, decision, "[ok]"),
            transition(graph, decision, fork, ""), transition(graph, fork, ship, ""),
            transition(graph, fork, slip, ""), transition(graph, ship, join, ""),
            transition(graph, slip, join, "")};
        store.commitTransaction2();

        assertTrue(graph.getPartitions().contains(lane));
        assertEquals(2, lane.getContents().size());
        assertEquals(6, top.getSubvertexes().size());
        assertEquals(2, fork.getOutgoings().size());
        assertEquals(2, join.getIncomings().size());
        assertEquals("ok", flows[0].getGuard().getNameString());
        undoRedo(new StateEditable[] {dgm, graph, lane, take, decision, fork, join, slip, flows[5]});

        store.beginTransaction();
        sp.remove();
        store.commitTransaction2();
        assertFalse(store.contains(lane) || store.contains(take) || store.contains(slip));
        assertFalse(top.getSubvertexes().contains(take));
        assertFalse(store.contains(flows[0]) || store.contains(flows[3]));
        assertEquals(0, decision.getIncomings().size());
        assertEquals(1, fork.getOutgoings().size());
        assertTrue(store.contains(ship) && graph.getPartitions().isEmpty());
        undo(false);
        assertTrue(store.contains(take) && lane.getContents().contains(take));
        assertEquals(2, fork.getOutgoings().size());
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
        UElementResidence res = new SimpleElementResidence(store).createElementResidence(cls, comp);
        new SimpleNode(store, node).addDeployedComponent(comp);
        new SimpleComponent(store, comp).addImplementation(jar);
        UNodeInstance box = new SimpleNodeInstance(store).createNodeInstance(root);
        UComponentInstance ci = new SimpleComponentInstance(store).createComponentInstance(root);
        new SimpleComponentInstance(store, ci).setNodeInstance(box);
        store.commitTransaction2();

        assertTrue(comp.getAllResidentElements().contains(res));
        assertTrue(cls.getElementResidences().contains(res));
        assertTrue(comp.getAllDeploymentLocations().contains(node));
        assertTrue(jar.getAllImplementationLocations().contains(comp));
        assertTrue(box.getAllResidents().contains(ci));
        undoRedo(new StateEditable[] {comp, node, jar, res, box, ci});

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(node).remove();
        SimpleUmlUtil.getSimpleUml(cls).remove();
        store.commitTransaction2();
        assertTrue(comp.getAllDeploymentLocations().isEmpty());
        assertFalse(store.contains(res) || comp.getAllResidentElements().contains(res));
    }

    @Test
    public void mindMapTopicsLinksAndFolding() throws Exception {
        store.beginTransaction();
        SimpleMindMapDiagram smd = new SimpleMindMapDiagram(store);
        UMindMapDiagram map = (UMindMapDiagram) smd.createDiagram((UNamespace) root);
        IMMTopicPresentation rootTopic = new MMTopicPresentation();
        rootTopic.setLocation(new Pnt2d(200, 200));
        rootTopic.setLabel("Root Topic");
        rootTopic.setPosition("center");
        rootTopic.setDiagram(map);
        store.addEntity(rootTopic);
        smd.addPresentation(rootTopic, null);
        store.commitTransaction2();

        // without a window, as in read-only mode: no selection or view to refresh
        boolean readOnly = AppContext.readOnlyMode;
        AppContext.readOnlyMode = true;
        LinePresentation line = new LinePresentation();
        try {
            topic(map, rootTopic);
            topic(map, (IMMTopicPresentation) rootTopic.getChildren().get(0));
            line.setStartLocation(new Pnt2d(0, 0));
            line.setEndLocation(new Pnt2d(50, 50));
            CreateMMLinkCommand link = new CreateMMLinkCommand();
            link.setLinePresentation(line);
            link.setDiagram(map);
            link.execute();
        } finally {
            AppContext.readOnlyMode = readOnly;
        }
        IMMTopicPresentation child = (IMMTopicPresentation) rootTopic.getChildren().get(0);
        assertEquals(1, child.getChildren().size());
        assertTrue(rootTopic.isRoot() && !child.isRoot());
        assertEquals(6, map.getPresentations().size());

        assertTrue(store.contains(line) && map.getPresentations().contains(line));

        store.beginTransaction();
        EntityStore.recordModifyIfActive(child);
        child.setFolded(true);
        map.startLayout(false);
        store.commitTransaction2();
        assertTrue(((IMMTopicPresentation) child.getChildren().get(0)).isParentFolded());
        undo(false);
        assertFalse(child.isFolded());
        undo(false);
        assertFalse(store.contains(line));
        undo(false);
        assertEquals(0, child.getChildren().size());
    }

    @Test
    public void transitionsFollowTheirVerticesAndCompositeStatesOwnTheirSubvertices() {
        store.beginTransaction();
        UStateChartDiagram dgm = (UStateChartDiagram)
            new SimpleStateChartDiagram(store).createDiagram(context);
        UStateMachine machine = dgm.getStateMachine();
        UCompositeState top = (UCompositeState) machine.getTop();
        UCompositeState outer = new SimpleCompositeState(store).createCompositeState(top, "Outer");
        USimpleState inner = new SimpleSimpleState(store).createSimpleState(outer);
        USimpleState idle = new SimpleSimpleState(store).createSimpleState(top);
        USimpleState done = new SimpleSimpleState(store).createSimpleState(top);
        UTransition t = transition(machine, idle, inner, "go");
        UTransition back = transition(machine, inner, idle, "e [a/b] / c");
        new SimpleTransition(store, t).setTarget(done);
        store.commitTransaction2();
        assertEquals("a/b", back.getGuard().getNameString());
        assertEquals("c", back.getEffect().getNameString());
        assertTrue(done.getIncomings().contains(t));
        assertEquals(0, inner.getIncomings().size());

        // relabelling drops the parts left out, from the transition and from the store
        store.beginTransaction();
        UModelElement trigger = back.getTrigger();
        new SimpleTransition(store, back).setName("[x]");
        store.commitTransaction2();
        assertNull(back.getTrigger());
        assertNull(back.getEffect());
        assertFalse(store.contains(trigger));
        assertEquals("[x]", new SimpleTransition(store, back).getName());

        store.beginTransaction();
        new SimpleTransition(store, t).remove();
        store.commitTransaction2();
        assertFalse(idle.getOutgoings().contains(t) || done.getIncomings().contains(t));
        assertFalse(machine.getTransitions().contains(t) || store.contains(t));

        // removing a composite state takes its sub-vertices and their transitions with it
        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(outer).remove();
        store.commitTransaction2();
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
        UExtensionPoint p1 = new SimpleExtensionPoint(store).createExtensionPoint(base, "p1");
        new SimpleUseCase(store, base).addExtensionPoint(p1);
        UExtend extend = new SimpleExtend(store).createExtend(base, ext);
        UInclude include = new SimpleInclude(store).createInclude(base, part);
        store.commitTransaction2();

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(p1).remove();
        store.commitTransaction2();
        assertFalse(store.contains(p1) || base.getExtensionPoints().contains(p1));
        assertFalse(extend.getLocations().contains(p1));
        undo(false);
        assertTrue(extend.getLocations().contains(p1) && base.getExtensionPoints().contains(p1));
        undo(true);

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(base).remove();
        store.commitTransaction2();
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
        new SimpleNodeInstance(store, n1).addResident(ci);
        new SimpleComponentInstance(store, ci).setNodeInstance(n2);
        UActivityDiagram dgm = (UActivityDiagram)
            new SimpleActivityDiagram(store).createDiagram(context);
        UCompositeState top = (UCompositeState) dgm.getActivityGraph().getTop();
        SimplePartition sp = new SimplePartition(store);
        UPartition lane = sp.createPartition(dgm.getActivityGraph(), "Lane");
        UActionState act = new SimpleActionState(store).createActionState(top);
        sp.addContent(act);
        sp.removeContent(act);
        store.commitTransaction2();
        assertSame(n2, ci.getNodeInstance());
        assertFalse(n1.getAllResidents().contains(ci));
        assertTrue(n2.getAllResidents().contains(ci));
        assertEquals(0, lane.getContents().size());

        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(n2).remove();
        store.commitTransaction2();
        assertNull(ci.getNodeInstance());
        store.beginTransaction();
        sp.remove();
        store.commitTransaction2();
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
        new SimpleMessage(store, m2).setPredecessorAndSuccessor(m1, m3);
        new SimpleMessage(store, m2).setActivator(m1);
        store.commitTransaction2();
        assertSame(m3, m2.getSuccessor());

        store.beginTransaction();
        UAction action = m2.getAction();
        new SimpleMessage(store, m2).remove();
        store.commitTransaction2();
        assertSame(m3, m1.getSuccessor());
        assertSame(m1, m3.getPredecessor());
        assertFalse(store.contains(m2) || store.contains(action));
        assertFalse(b.getSenderInvs().contains(m2) || m1.getAllActivatedMsgs().contains(m2));
        assertEquals(2, ((UInteraction) coll.getInteractions().get(0)).getMessages().size());
        undo(false);
        assertSame(m2, m1.getSuccessor());
        assertSame(m1, m2.getActivator());
        assertTrue(store.contains(action) && b.getSenderInvs().contains(m2));
    }

    private void topic(UMindMapDiagram map, IMMTopicPresentation parent) {
        CreateMMTopicCommand cmd = new CreateMMTopicCommand();
        cmd.setMindMapDiagram(map);
        cmd.setParentTopic(parent);
        cmd.execute();
    }
}

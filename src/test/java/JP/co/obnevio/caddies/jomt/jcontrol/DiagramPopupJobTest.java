/*
 * Tests items of the diagram pop-up menus, each test running on the event thread through the
 * ON_EVENT_THREAD rule. A test builds model elements inside a transaction of the current project's
 * store and opens an editor with OpenDiagramEditorCommand. It places figures with
 * CreateModelPresentationCommand, as a drop does, or adds them straight to the store. choose then
 * selects a figure in the active editor and clicks the menu item with a given action command.
 * Results are read back from the model, some steps are undone with UndoCommand, and the class test
 * counts painted pixels.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.rules.TestRule;
import JP.co.obnevio.caddies.uml.SimpleUML.DiagramKindsJobTest;

import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import java.awt.Component;
import java.awt.image.BufferedImage;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierInState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubmachineState;

import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.JomtEntityStore;
import unnamed.ModelElementFactory;
import unnamed.PopupMenuView;
import unnamed.ViewportTransform;

/**
 * Items of the diagram pop-up menus, chosen on a selected element of an open editor, with the
 * start-up of ProjectFileJobTest.
 */
public class DiagramPopupJobTest {

    /** Runs each test on the event thread, where the program runs its pop-up items and redraws. */
    @Rule
    public TestRule onEventThread = DiagramKindsJobTest.ON_EVENT_THREAD;

    /**
     * The store of the current project, taken again in each setUp, since the start-up gives every
     * test its own project.
     */
    private JomtEntityStore doc;
    private UPackage root;

    @Before
    public void setUp() {
        new ProjectFileJobTest().setUp();
        doc = AppContext.projectController.getCurrentProject().doc;
        // The root package; the diagrams and elements of these tests are created under it.
        root = (UPackage) doc.getEntry("ProjectModel");
    }

    /**
     * Creates the diagram and sets its kind in one transaction and returns it; nothing is drawn on
     * it yet.
     */
    private UDiagram diagram(String type) {
        doc.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram created = sd.createDiagram(root);
        sd.setDiagramType(type);
        doc.commitTransaction();
        return created;
    }

    private DiagramEditor open(UDiagram shown) {
        // Opening makes the new editor the active one, and choose acts on the active editor, so
        // the diagram opened last is the one acted on.
        OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagramViewInfo(new DiagramViewInfo(shown, new ViewportTransform()));
        open.execute();
        return open.editor;
    }

    /** Shows the elements as a drop from the project tree does, one below the other. */
    private void show(UDiagram shown, UModelElement[] models) {
        // Each element gets its own command, as a one-element drop. Positions move 200 right and
        // 100 down per index: i = 0 gives (50, 60), 1 gives (250, 160), 2 gives (450, 260).
        for (int i = 0; i < models.length; i++) {
            CreateModelPresentationCommand drop = new CreateModelPresentationCommand();
            drop.setModels(Arrays.asList(new Object[] {models[i]}));
            drop.setDiagram(shown);
            drop.setLocation(new Pnt2d(50 + 200 * i, 60 + 100 * i));
            drop.execute();
        }
    }

    /** Selects the element's figure and clicks the item of the editor's pop-up menu. */
    private void choose(UModelElement model, String popup, String command) {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        // Selects the model's first presentation, so the element must already be drawn on the
        // active editor.
        editor.selectPresentation((IUPresentation) model.getPresentations().get(0));
        // The pop-up's name picks which menu; PopupMenuView hands out the Swing menu itself.
        JPopupMenu menu = (JPopupMenu) ((PopupMenuView) editor.getPopupMenu(popup)).getComponent();
        // Only direct children of the menu are searched, not submenus. The first item whose action
        // command matches is clicked with doClick(0), which fires at once.
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof JMenuItem
                && command.equals(((JMenuItem) menu.getComponent(i)).getActionCommand())) {
                ((JMenuItem) menu.getComponent(i)).doClick(0);
                return;
            }
        }
        // Reached only when no direct item carries the command.
        fail(popup + " has no " + command);
    }

    /**
     * Adds the figure straight to the store and to the diagram, with no command and so with no
     * undo step; the caller keeps a transaction open around it. Every figure sits at y = 60.
     */
    private void add(UModelElement state, IJomtPresentation shape, UDiagram on, double x)
            throws Exception {
        shape.setLocation(new Pnt2d(x, 60));
        doc.addEntity(shape);
        new SimpleDiagram(doc, on).addPresentation(shape, state);
    }

    @Test
    public void useCasePopupAddsExtensionPointsAndOrdersIncludesByPosition() {
        UDiagram shown = diagram("UseCase Diagram");
        doc.beginTransaction();
        UUseCase pay = (UUseCase) ModelElementFactory.createUseCase(doc, root, "Pay");
        UUseCase order = (UUseCase) ModelElementFactory.createUseCase(doc, root, "Order");
        UUseCase refund = (UUseCase) ModelElementFactory.createUseCase(doc, root, "Refund");
        // Refund's include is created before Order's, so Pay lists it first until the order is
        // arranged.
        UInclude fromRefund = new SimpleInclude(doc).createInclude(refund, pay);
        UInclude fromOrder = new SimpleInclude(doc).createInclude(order, pay);
        doc.commitTransaction();
        open(shown);
        // Order is drawn above Refund, which included Pay first
        show(shown, new UModelElement[] {pay, order, refund});
        assertSame(fromRefund, pay.getAdditionInvs().get(0));
        // Ordering by position puts Order's include first, because Order is drawn higher than
        // Refund.
        choose(pay, "UseCasePopup", "ArrangeIncludedUseCaseOrder");
        assertSame(fromOrder, pay.getAdditionInvs().get(0));
        assertSame(fromRefund, pay.getAdditionInvs().get(1));

        // Two extension points in a row must get different names.
        choose(pay, "UseCasePopup", "CreateExtensionPoint");
        choose(pay, "UseCasePopup", "CreateExtensionPoint");
        List points = pay.getExtensionPoints();
        assertEquals(2, points.size());
        assertFalse(((UModelElement) points.get(0)).getNameString().equals(
            ((UModelElement) points.get(1)).getNameString()));
        // Each item click is its own undo step, so one undo removes only the second point.
        new UndoCommand().execute();
        assertEquals(1, pay.getExtensionPoints().size());
    }

    @Test
    public void statePopupsRemoveActionsAndInStatesAndOpenTheSubmachine() throws Exception {
        doc.beginTransaction();
        UStateChartDiagram chart = (UStateChartDiagram)
            new SimpleStateChartDiagram(doc).createDiagram((UModelElement) root);
        UStateChartDiagram inner = (UStateChartDiagram)
            new SimpleStateChartDiagram(doc).createDiagram((UModelElement) root);
        UActivityDiagram flow = (UActivityDiagram)
            new SimpleActivityDiagram(doc).createDiagram((UModelElement) root);
        // The diagram kind is set through a SimpleDiagram wrapped around each diagram already
        // created.
        new SimpleDiagram(doc, chart).setDiagramType("StateChart Diagram");
        new SimpleDiagram(doc, inner).setDiagramType("StateChart Diagram");
        new SimpleDiagram(doc, flow).setDiagramType("Activity Diagram");
        // The hidden top state of the chart's machine holds both Busy and Call.
        UCompositeState top = (UCompositeState) chart.getStateMachine().getTop();
        UCompositeState busy = new SimpleCompositeState(doc).createCompositeState(top, "Busy");
        // Entry, do and exit actions are all set, so that each of the three remove items has
        // something to remove.
        SimpleState actions = new SimpleState(doc, busy);
        actions.setEntry(new SimpleAction(doc).createAction(root));
        actions.setDoActivity(new SimpleAction(doc).createAction(root));
        actions.setExit(new SimpleAction(doc).createAction(root));
        // Busy is drawn at x = 60 and Call at x = 300, both at y = 60, so neither figure lies on
        // the other.
        add(busy, new CompositeStatePresentation(), chart, 60);
        // Call refers to the inner chart's machine, which the nested-diagram item follows.
        USubmachineState call = new SimpleSubmachineState(doc).createSubmachineState(
            top, "Call", inner.getStateMachine());
        add(call, new SubmachineStatePresentation(), chart, 300);
        SimpleObjectFlowState slipState = new SimpleObjectFlowState(doc);
        UObjectFlowState slip = slipState.createObjectFlowState(
            (UCompositeState) flow.getActivityGraph().getTop());
        slipState.setName("slip");
        UClassifierInState type =
            new SimpleClassifierInState(doc).createClassifierInState(root, "Slip");
        slipState.setType(type);
        // The classifier-in-state typing the slip gets one in-state, "paid", which the last item
        // removes.
        new SimpleClassifierInState(doc, type).addInState(new SimpleState(doc).createState("paid"));
        add(slip, new ObjectFlowStatePresentation(), flow, 60);
        doc.commitTransaction();

        // Opening the chart makes its editor the active one, which choose needs to find Busy and
        // Call.
        open(chart);
        // Entry and do are removed one by one, and exit stays until its own item is clicked.
        choose(busy, "CompositeStatePopup", "RemoveEntryFromState");
        choose(busy, "CompositeStatePopup", "RemoveDoFromState");
        assertNull(busy.getEntry());
        assertNull(busy.getDoActivity());
        assertNotNull(busy.getExit());
        choose(busy, "CompositeStatePopup", "RemoveExitFromState");
        assertNull(busy.getExit());
        // Undo reverts only the last removal, so the exit action comes back while entry and do
        // stay removed.
        new UndoCommand().execute();
        assertNotNull(busy.getExit());
        // Opening the nested diagram makes the inner chart's editor the active one.
        choose(call, "SubmachineStatePopup", "OpenNestedDiagram");
        assertSame(inner, AppContext.currentProject.getActiveEditor().getDiagram());

        // The activity diagram is opened so that choose finds the slip's figure there.
        open(flow);
        choose(slip, "ObjectFlowStatePopup", "RemoveStateFromObjectFlowState");
        // Removing the state from the object flow state leaves its type with no in-states.
        assertEquals(0, type.getInStates().size());
    }

    @Test
    public void classPopupAddsAttributesAndOperations() {
        UDiagram shown = diagram("Class Diagram");
        doc.beginTransaction();
        UClassifier order = new SimpleClass(doc).createClass(root, "Order");
        doc.commitTransaction();
        open(shown);
        show(shown, new UModelElement[] {order});
        // Ink before any feature is added, kept as the baseline for the check after the features.
        int empty = inkUnderName((IRectPresentation) order.getPresentations().get(0));
        choose(order, "ClassPopup", "CreateAttribute");
        choose(order, "ClassPopup", "CreateAttribute");
        choose(order, "ClassPopup", "CreateMethod");
        // Two attributes count as structural features and one method as a behavioral feature.
        assertEquals(2, order.getStructuralFeatures().size());
        assertEquals(1, order.getBehavioralFeatures().size());
        // The box draws a row for each feature under its name.
        assertTrue(inkUnderName((IRectPresentation) order.getPresentations().get(0)) > empty + 300);
    }

    /** Counts the dark pixels of the open diagram below the box's name row. */
    private int inkUnderName(IRectPresentation box) {
        // The panel is sized and painted into an image of the same 800 by 600 size, and the box's
        // model coordinates are used directly as pixel positions.
        Component canvas = AppContext.currentProject.getActiveEditor().getDrawingPanel();
        canvas.setSize(800, 600);
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.getGraphics());
        int ink = 0;
        // The 2 pixels at each side and at the bottom are skipped, so the border is not counted,
        // and so are the top 25, where the name row is drawn.
        for (int x = (int) box.getMinX() + 2; x < box.getMinX() + box.getWidth() - 2; x++) {
            for (int y = (int) box.getMinY() + 25; y < box.getMinY() + box.getHeight() - 2; y++) {
                // Only the blue channel is tested: a pixel counts as dark when its blue value is
                // below 100.
                ink += (image.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void orderingIncludesByPositionKeepsEachIncludeOnce() {
        // Three separate includes from Order to Pay, all with the same included and including use
        // case.
        UDiagram shown = diagram("UseCase Diagram");
        doc.beginTransaction();
        UUseCase pay = (UUseCase) ModelElementFactory.createUseCase(doc, root, "Pay");
        UUseCase order = (UUseCase) ModelElementFactory.createUseCase(doc, root, "Order");
        UInclude[] includes = new UInclude[3];
        for (int i = 0; i < includes.length; i++) {
            includes[i] = new SimpleInclude(doc).createInclude(order, pay);
        }
        doc.commitTransaction();
        open(shown);
        show(shown, new UModelElement[] {pay, order});
        choose(pay, "UseCasePopup", "ArrangeIncludedUseCaseOrder");
        // Ordering keeps all three includes once each, in their original order, since their
        // positions are equal.
        assertEquals(Arrays.asList(includes), pay.getAdditionInvs());
    }
}

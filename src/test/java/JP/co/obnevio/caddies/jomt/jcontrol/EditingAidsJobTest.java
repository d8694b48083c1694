/*
 * Tests editing aids through the program's own commands, modes, menus and property views, mostly
 * on a class diagram holding two classes. setUp runs ProjectFileJobTest's start-up and then, on
 * the event thread, creates the diagram and draws two classes into the shown array. onEdt and
 * flushEvents move work onto the event thread and wait for queued events. Other helpers open
 * editors, send clicks, right clicks and drags, render the diagram into images and search
 * component trees for tables, buttons and dialogs. Tests compare the model, the store, undo and
 * redo results and painted pixels with what the user should see.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateDependencyMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateGeneralizationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateInterfaceMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateRealizationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DefaultSelectionMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramPopupMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateActorMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateClassMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNoteMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateNodeInstanceMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateClassifierRoleMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateLinkMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMessageCLMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateMessageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreatePackageMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.PluralMoveMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ResizeMode;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleConstraint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import unnamed.ActionManager;
import unnamed.AppLog;
import unnamed.AppContext;
import unnamed.AssociationTablePanel;
import unnamed.AssociationFigure;
import unnamed.CommonPropertyPanel;
import unnamed.ConstraintPanel;
import unnamed.ContextMenuModel;
import unnamed.Diagram;
import unnamed.DiagramDrawingPanel;
import unnamed.DiagramEditor;
import unnamed.DiagramImageExporter;
import unnamed.DiagramInternalFrame;
import unnamed.DependencyTablePanel;
import unnamed.UsageTablePanel;
import unnamed.DrawingPanel;
import unnamed.ElementPanelSwitcher;
import unnamed.ElementUserObject;
import unnamed.FigureComposite;
import unnamed.GeneralizationTablePanel;
import unnamed.PackageGeneralizationTablePanel;
import unnamed.EventAction;
import unnamed.ExceptionsPanel;
import unnamed.GeneralizationPresentationPanel;
import unnamed.Graphics2DRenderer;
import unnamed.GraphicsAdapter;
import unnamed.HyperlinkUtil;
import unnamed.InlineTextEditor;
import unnamed.ClassifierOperationPanel;
import unnamed.ClassifierAttributePanel;
import unnamed.UpdatingTextField;
import unnamed.UmlTextFormatter;
import unnamed.ToolController;
import unnamed.JomtEntityStore;
import unnamed.ManagementView;
import unnamed.MapView;
import unnamed.LabelView;
import unnamed.MenuBarView;
import unnamed.MessageView;
import unnamed.ModelTabbedPane;
import unnamed.PanelHolder;
import unnamed.PopupMenuView;
import unnamed.PresentationStyles;
import unnamed.SearchPanel;
import unnamed.ViewportTransform;

/**
 * Editing aids (job 4) through the program's commands, on a class diagram with two classes
 * drawn from the tool, with the start-up of ProjectFileJobTest.
 */
public class EditingAidsJobTest {

    /**
     * The current project's store, assigned inside setUp's runnable; onEdt waits for it, so it is
     * set before any test body runs.
     */
    private JomtEntityStore doc;
    private UDiagram diagram;
    /**
     * The two classes drawn in setUp: index 0 at (40, 30), index 1 at (140, 80).
     */
    private ClassifierPresentation[] shown = new ClassifierPresentation[2];

    @Before
    public void setUp() {
        new ProjectFileJobTest().setUp();
        // on the event thread, where the main window's project tree follows the model
        onEdt(new Runnable() {
            public void run() {
                doc = AppContext.projectController.getCurrentProject().doc;
                UPackage root = (UPackage) doc.getEntry("ProjectModel");
                doc.beginTransaction();
                SimpleDiagram sd = new SimpleDiagram(doc);
                diagram = sd.createDiagram(root);
                sd.setDiagramType("Class Diagram");
                doc.commitTransaction();
                // i = 0 gives (40, 30) and i = 1 gives (140, 80). Tests rely on these spots: a
                // click at (60, 42) lands on class 0's name, and (160, 90) lies inside class 1.
                for (int i = 0; i < 2; i++) {
                    CreateClassifierCommand create = new CreateClassifierCommand();
                    create.setDiagram(diagram);
                    shown[i] = new ClassifierPresentation();
                    shown[i].setLocation(new Pnt2d(40 + 100 * i, 30 + 50 * i));
                    create.setPresentation(shown[i]);
                    create.execute();
                }
            }
        });
    }

    /**
     * Opens the diagram's editor on the event thread, as the menus and the tree do, and lets the
     * window events that the opening posts run before the test goes on, so that no repaint of
     * theirs races the commands of the test.
     */
    public static DiagramEditor openEditor(UDiagram shownDiagram) {
        // The command is built on the calling thread; only execute runs on the event thread.
        final OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagramViewInfo(new DiagramViewInfo(shownDiagram, new ViewportTransform()));
        // The first flush lets events left by earlier steps run before the editor opens. The
        // second lets the opening's own window events run before the caller goes on.
        flushEvents();
        onEdt(new Runnable() {
            public void run() {
                open.execute();
            }
        });
        flushEvents();
        // execute stores the editor it opened in the command's editor field.
        return open.editor;
    }

    /** Lets the pending window events run, as the views handle changes there. */
    static void flushEvents() {
        // invokeAndWait with an empty runnable returns only after every event queued before it has
        // been dispatched, because the queue runs its events in order.
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Runs the code on the event thread, as the program runs what the user does, and there at
     * once when called there; what fails on it, an assertion too, fails the caller.
     */
    public static void onEdt(Runnable r) {
        // On the dispatch thread, invokeAndWait throws an Error, so the code runs directly. Nested
        // onEdt calls are therefore allowed.
        if (EventQueue.isDispatchThread()) {
            r.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            // Errors, AssertionError among them, are rethrown unchanged, so a failed assert on the
            // event thread fails the test as a failure. Any other throwable is wrapped in a
            // RuntimeException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The index-th JTable in the breadth-first order that find uses.
     */
    private static JTable table(Container c, int index) {
        return (JTable) find(c, JTable.class, index);
    }

    /**
     * Breadth-first: a component of the wanted type is collected and not searched into, and other
     * containers are expanded. An index past the matches throws IndexOutOfBoundsException from the
     * list, which findAny relies on.
     */
    private static Component find(Container c, Class type, int index) {
        List found = new ArrayList();
        List open = new ArrayList(Arrays.asList(c.getComponents()));
        while (!open.isEmpty()) {
            Object k = open.remove(0);
            if (type.isInstance(k)) {
                found.add(k);
            } else if (k instanceof Container) {
                open.addAll(Arrays.asList(((Container) k).getComponents()));
            }
        }
        return (Component) found.get(index);
    }

    @Test
    public void hyperlinksAddedEditedAndDeletedByRowsAmongOtherTags() {
        UModelElement model = shown[0].getModel();
        String[] names = {"a", "b", "c"};
        // Tags tag0, tag1 and tag2 are set between the links a, b and c, so the links are mixed
        // with other tagged values on the same model.
        for (int i = 0; i < names.length; i++) {
            doc.beginTransaction();
            new SimpleModelElement(doc, model).setTaggedValue("tag" + i, "v");
            doc.commitTransaction();
            Hyperlink link = new Hyperlink();
            link.setOwner(model);
            link.setType("url");
            link.setName(names[i]);
            AddHyperlinkCommand add = new AddHyperlinkCommand();
            add.setHyperlink(link);
            add.execute();
        }
        // The links of the class presentation are those of its model, and row 1 is link "b".
        Hyperlink edited = (Hyperlink) HyperlinkUtil.getHyperlinks(shown[0]).get(1);
        assertSame(model, edited.getOwner());
        edited.setName("B");
        UpdateHyperlinkCommand update = new UpdateHyperlinkCommand();
        update.setHyperlink(edited);
        // Index 1 names the row of the edited link in the link list.
        update.setIndex(1);
        update.execute();
        DeleteHyperlinkCommand delete = new DeleteHyperlinkCommand();
        delete.setOwner(model);
        // Three rows, with rows 0 and 2 selected: links "a" and "c" go and "B" stays.
        delete.setRowCount(3);
        delete.setSelectedRows(new int[] {0, 2});
        delete.execute();
        List links = HyperlinkUtil.getHyperlinks(model);
        assertEquals(1, links.size());
        assertEquals("B", ((Hyperlink) links.get(0)).getName());
        // Three tags plus the one remaining link make 4 tagged values. Links are stored among the
        // model's tagged values, and deleting links must leave the other tags.
        assertEquals(4, model.getTaggedValue().size());
        // One undo reverts only the delete, bringing the count of links back to 3.
        new UndoCommand().execute();
        assertEquals(3, HyperlinkUtil.getHyperlinks(model).size());
    }

    @Test
    public void selectAlignZoomFitCopyAndPasteInOpenEditor() {
        final DiagramEditor editor = openEditor(diagram);
        assertSame(editor, AppContext.currentProject.getActiveEditor());
        // as the menus run them, on the event thread, where they draw the editor
        onEdt(new Runnable() {
            public void run() {
                new SelectAllCommand().execute();
                // Both classes are selected, so the align command acts on both.
                assertEquals(2, editor.getSelectedPresentations().length);
                new AlignLeftCommand().execute();
                // Aligning left moves class 1 to class 0's x of 40, while its y stays 80.
                assertEquals(40, shown[1].getLocation().x, 1e-9);
                assertEquals(80, shown[1].getLocation().y, 1e-9);

                new ZoomInViewCommand().execute();
                new ZoomInViewCommand().execute();
                // Two zoom-ins give 1.21, which is 1.1 times 1.1; fitting the window brings 1.0
                // back for these two boxes.
                assertEquals(1.21, editor.getZoomRatio(), 1e-9);
                new FitWindowCommand().execute();
                assertEquals(1.0, editor.getZoomRatio(), 1e-9);

                new CopyCommand().execute();
                PasteCommand paste = new PasteCommand();
                // The paste text gives the spot where the copies go: both copies take x = 300.
                // Class 0's copy takes y = 200 and class 1's y = 250, keeping the 50 vertical gap
                // the classes have after aligning.
                paste.setPasteText("300,200");
                paste.execute();
            }
        });
        List all = diagram.getPresentations();
        assertEquals(4, all.size());
        // The copies come at indexes 2 and 3. from picks the original by shared model, so the
        // order of the copies does not matter.
        for (int i = 2; i < 4; i++) {
            ClassifierPresentation copy = (ClassifierPresentation) all.get(i);
            int from = copy.getModel() == shown[0].getModel() ? 0 : 1;
            // A copy shares its original's model: paste adds presentations, not new classes.
            assertSame(shown[from].getModel(), copy.getModel());
            assertEquals(300, copy.getLocation().x, 1e-9);
            assertEquals(200 + 50 * from, copy.getLocation().y, 1e-9);
        }
    }

    /**
     * Finds the item of the main menu bar by its action command.
     */
    static JMenuItem menuItem(String command) {
        ManagementView view = AppContext.currentProject.getManagementView();
        return ActionManager.findMenuItem(((MenuBarView) view.getCanvas()).getMainMenuBar(), command);
    }

    /**
     * doClick(0) runs the item's action on the event thread at once, with no pause for the pressed
     * look.
     */
    static void click(final JMenuItem item) {
        onEdt(new Runnable() {
            public void run() {
                item.doClick(0);
            }
        });
    }

    @Test
    public void menusFollowTheEditorTheUserSelectsAndItsSelection() throws Exception {
        doc.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram other = sd.createDiagram((UPackage) doc.getEntry("ProjectModel"));
        sd.setDiagramType("Class Diagram");
        doc.commitTransaction();
        final DiagramEditor first = openEditor(diagram);
        DiagramEditor second = openEditor(other);
        assertSame(second, AppContext.currentProject.getActiveEditor());
        // SelectAll is enabled with an editor open. AlignTop is off because the second, empty
        // editor has nothing selected.
        assertTrue(menuItem("SelectAll").isEnabled());
        assertFalse(menuItem("AlignTop").isEnabled());
        // the user clicks the window of the first editor
        onEdt(new Runnable() {
            // Activating the first editor's internal frame is how a click on its window reaches
            // the program; the next check needs it to be the active editor.
            public void run() {
                ((DiagramInternalFrame) first.getComponentHandle()).setActive(true);
            }
        });
        assertSame(first, AppContext.currentProject.getActiveEditor());
        click(menuItem("SelectAll"));
        assertEquals(2, first.getSelectedPresentations().length);
        // With both classes of the first editor selected, the align items turn on.
        assertTrue(menuItem("AlignTop").isEnabled());
        // the Delete key in the diagram deletes the selection
        onEdt(new Runnable() {
            public void run() {
                Component canvas = first.getDrawingPanel();
                // A Delete key press dispatched to the drawing panel deletes the whole selection
                // from the diagram.
                canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertEquals(0, diagram.getPresentations().size());
    }

    @Test
    public void closeAllDiagramsLeavesNoEditorAndTheirMenusOff() {
        // The diagram is kept so that its updates can be turned back on after the editor is
        // closed.
        Diagram shownDiagram = openEditor(diagram).getDiagramState().getDiagram();
        click(menuItem("SelectAll"));
        // The close runs with a selection, so the editor goes with selected figures.
        click(menuItem("CloseAllDiagramEditor"));
        assertTrue(AppContext.currentProject.getEditors().isEmpty());
        // an undo that closes the editor turns its diagram's updates back on afterwards
        shownDiagram.setUpdateEnabled(true);
        assertFalse(menuItem("SelectAll").isEnabled());
        assertFalse(menuItem("AlignTop").isEnabled());
        // With no editor left, all three items are off, including the close item itself.
        assertFalse(menuItem("CloseAllDiagramEditor").isEnabled());
        // a diagram opens again: the Map View tab let the released editor go and shows the new one
        assertSame(openEditor(diagram),
            AppContext.currentProject.getOverviewWindow().getDiagramView().getSelectedEditor());
    }

    @Test
    public void stereotypesTaggedValuesAndConstraintsThroughThePropertyView() {
        UModelElement model = shown[0].getModel();
        SimpleModelElement element = new SimpleModelElement(doc, model);
        // what the view's add buttons run after their input dialogs
        doc.beginTransaction();
        // entity is added first and boundary second, so entity sits at index 0.
        element.addStereotype("entity");
        element.addStereotype("boundary");
        element.setTaggedValue("author", "me");
        doc.commitTransaction();
        UStereotype entity = (UStereotype) model.getStereotypes().get(0);
        CommonPropertyPanel view = new CommonPropertyPanel();
        view.setModelElement(model);
        view.refreshContents();
        // Table 1 in breadth-first order lists the tagged values. Writing column 1 of row 0
        // changes author's value in place, and the count stays 1.
        table(view, 1).getModel().setValueAt("you", 0, 1);
        assertEquals(1, model.getTaggedValue().size());
        assertEquals("you", SimpleModelElement.getTaggedValue(model, "author").getValue().getBody());
        // Table 0 lists the stereotypes; Down moves the selected entity from index 0 to index 1.
        table(view, 0).setRowSelectionInterval(0, 0);
        view.actionPerformed(new ActionEvent(view, 0, "DownStereotype"));
        assertSame(entity, model.getStereotypes().get(1));
        table(view, 0).setRowSelectionInterval(1, 1);
        // Deleting row 1, now entity, removes it from the model and from the store.
        view.actionPerformed(new ActionEvent(view, 0, "DeleteStereotype"));
        assertEquals(1, model.getStereotypes().size());
        assertFalse(doc.contains(entity));
        // Undo brings entity back at index 1 and links it to the class again.
        new UndoCommand().execute();
        assertSame(entity, model.getStereotypes().get(1));
        assertTrue(entity.getExtendedElements().contains(model));

        CreateConstraintFromDgmCommand constraint = new CreateConstraintFromDgmCommand();
        // The element field is set directly. The new constraint takes the default name
        // "constraint".
        constraint.element = model;
        constraint.execute();
        assertEquals(1, model.getConstraints().size());
        assertEquals("constraint", ((UConstraint) model.getConstraints().get(0)).getNameString());
    }

    @Test
    public void stereotypeIconsWithNoCustomIconSaysSoOnTheStatusLine() {
        openEditor(diagram).selectPresentation(shown[0]);
        // The selected class has no custom icon, so the command writes a message to the status
        // area.
        click(menuItem("SetStereotypeIcon"));
        ManagementView view = AppContext.currentProject.getManagementView();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(
            ((MenuBarView) view.getCanvas()).getMainMenuBar());
        // The frame's first content component is laid out by a BorderLayout, and its SOUTH part
        // holds the status JTextArea.
        Container content = (Container) frame.getContentPane().getComponent(0);
        Component bar = ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        final JTextArea area = (JTextArea) find((Container) bar, JTextArea.class, 0);
        String status = area.getText();
        String message = AppLog.getMessage("app", "tellNoCustomIcon");
        // endsWith leaves room for earlier lines of the status area.
        assertTrue(status, status.endsWith(message));
        // a second message comes on a line of its own
        click(menuItem("SetStereotypeIcon"));
        // The second message is appended after the platform's line separator.
        assertEquals(status + System.getProperty("line.separator") + message, area.getText());
        // the one-line bar shows that latest line whole, and nothing of the one before
        onEdt(new Runnable() {
            public void run() {
                try {
                    // modelToView at the document's end gives the last line's rectangle. Equal y
                    // and height with the visible rectangle mean exactly that line is shown.
                    Rectangle last = area.modelToView(area.getDocument().getLength());
                    assertEquals(last.y, area.getVisibleRect().y);
                    assertEquals(last.height, area.getVisibleRect().height);
                } catch (BadLocationException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void generalizationsDrawnInSharedStyleAndSeparatedAgain() throws Exception {
        CreateClassifierCommand create = new CreateClassifierCommand();
        create.setDiagram(diagram);
        // A third class with no location of its own, used below as the sub of two generalizations.
        create.setPresentation(new ClassifierPresentation());
        create.execute();
        // the third goes to another superclass and so cannot join the group of the first two
        IUPresentation[] subs = {shown[1], create.presentation, create.presentation};
        IUPresentation[] supers = {shown[0], shown[0], shown[1]};
        List gens = new ArrayList();
        doc.beginTransaction();
        for (int i = 0; i < 3; i++) {
            UGeneralization g = new SimpleGeneralization(doc).createGeneralization(
                (UClassifier) supers[i].getModel(), (UClassifier) subs[i].getModel());
            GeneralizationPresentation gp = new GeneralizationPresentation();
            // The presentation is added to the store before its ends are set and it is put on the
            // diagram, all in one transaction.
            doc.addEntity(gp);
            gp.setSuperPresentation(supers[i]);
            gp.setSubPresentation(subs[i]);
            new SimpleDiagram(doc, diagram).addPresentation(gp, g);
            gens.add(gp);
        }
        doc.commitTransaction();
        SharedStyleCommand share = new SharedStyleCommand();
        share.setTargets(gens);
        // The two generalizations to class 0 join one group, and the group is itself a
        // presentation on the diagram. The third goes to class 1 and stays alone.
        share.execute();
        GeneralizationPresentation first = (GeneralizationPresentation) gens.get(0);
        GeneralizationPresentation second = (GeneralizationPresentation) gens.get(1);
        assertNotNull(first.getSharedGroup());
        assertSame(first.getSharedGroup(), second.getSharedGroup());
        assertTrue(diagram.getPresentations().contains(first.getSharedGroup()));
        assertFalse(((GeneralizationPresentation) gens.get(2)).isShared());

        SeparateStyleCommand separate = new SeparateStyleCommand();
        // Only the first generalization is separated from the group.
        separate.setTargets(gens.subList(0, 1));
        separate.execute();
        assertFalse(first.isShared());
        // laid out on its own again: a straight line from end to end
        assertEquals(2, first.getAllPoints().length);
        assertTrue(second.isShared());
        // Undo puts the first generalization back into the second one's group.
        new UndoCommand().execute();
        assertSame(second.getSharedGroup(), first.getSharedGroup());
    }

    @Test
    public void constraintAddedToAnAssociationDrawnOnItsLine() throws Exception {
        doc.beginTransaction();
        UAssociation link = new SimpleAssociation(doc).createAssociation(new UClassifier[] {
            (UClassifier) shown[0].getModel(), (UClassifier) shown[1].getModel()});
        AssociationPresentation line = new AssociationPresentation();
        doc.addEntity(line);
        // The line runs from class 0 to class 1; its model joins their two classifiers.
        line.setSourcePresentation(shown[0]);
        line.setTargetPresentation(shown[1]);
        new SimpleDiagram(doc, diagram).addPresentation(line, link);
        doc.commitTransaction();
        DiagramEditor editor = openEditor(diagram);
        final CreateAssociationConstraintFromPrjCommand add = new CreateAssociationConstraintFromPrjCommand();
        // The command's element is the association itself, so the constraint goes on its line.
        add.element = link;
        // on the event thread, as the project tree's pop-up runs it, where it draws the editor
        onEdt(new Runnable() {
            public void run() {
                add.execute();
            }
        });
        // Lets the events that update the figure run before the figures are read.
        flushEvents();
        AssociationFigure figure = null;
        List figures = editor.getDiagramState().getAllFigures();
        // Keeps the last AssociationFigure found; this diagram holds only one.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof AssociationFigure) {
                figure = (AssociationFigure) figures.get(i);
            }
        }
        assertEquals(1, figure.constraintNodes.size());
        LabelView label = (LabelView) figure.constraintNodes.get(0);
        assertTrue(label.isVisible());
        // The label shows the constraint's name in braces.
        assertEquals("{constraint}", label.getText());
        // near an end the constraint goes to that end and is drawn there
        final CreateAssociationConstraintFromPrjCommand onEnd = new CreateAssociationConstraintFromPrjCommand();
        // The association's first connection is the end at class 0, so the second constraint node
        // belongs to that end.
        onEnd.element = (UModelElement) link.getConnections().get(0);
        onEdt(new Runnable() {
            public void run() {
                onEnd.execute();
            }
        });
        flushEvents();
        LabelView role = (LabelView) figure.constraintNodes.get(1);
        assertTrue(role.isVisible());
        assertEquals("{constraint}", role.getText());
        // Two undos through the menu take both constraints off again, and the figure keeps no
        // node.
        click(menuItem("Undo"));
        click(menuItem("Undo"));
        flushEvents();
        assertEquals(0, figure.constraintNodes.size());
    }

    @Test
    public void actorDrawnAsItsIconResizedByItsCornerHandle() {
        // The actor mode supplies both the command and the presentation, so the new classifier is
        // drawn as an actor.
        CreateClassifierCommand create = new CreateActorMode().createCommand();
        create.setDiagram(diagram);
        final ClassifierPresentation actor = (ClassifierPresentation) new CreateActorMode().createPresentation();
        actor.setLocation(new Pnt2d(300, 40));
        create.setPresentation(actor);
        create.execute();
        final DiagramEditor editor = openEditor(diagram);
        // The diagram is drawn once before the mouse events reach the mode.
        render(editor);
        // the mouse events reach the mode on the event thread, as in the program
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(actor);
                ResizeMode resize = new ResizeMode();
                resize.setEditor(editor);
                Component canvas = editor.getDrawingPanel();
                // The press is at the figure's bottom-right corner, and the drag and release are
                // 30 pixels further right and down.
                int x = (int) actor.getMaxX();
                int y = (int) actor.getMaxY();
                double width = actor.getWidth();
                resize.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                resize.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, x + 30, y + 30, 1, false, MouseEvent.BUTTON1));
                resize.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, y + 30,
                    1, false, MouseEvent.BUTTON1));
                // The width must grow by more than 20 of the 30 pixels dragged.
                assertTrue(actor.getWidth() > width + 20);
            }
        });
    }

    @Test
    public void selectedClassShownWithItsHandlesOnTheScreenOnly() {
        final DiagramEditor editor = openEditor(diagram);
        final DrawingPanel panel = (DrawingPanel) editor.getDrawingPanel();
        // pixel[0] is read before any selection, and pixel[1] after the first round selected class
        // 0.
        final int[] pixel = new int[2];
        for (int i = 0; i < 2; i++) {
            final int at = i;
            onEdt(new Runnable() {
                public void run() {
                    panel.drawFigures();
                    BufferedImage screen = (BufferedImage) panel.offscreenImage;
                    // just left of the top left corner, where the corner's handle lies
                    pixel[at] = screen.getRGB(37, 31) & 0xffffff;
                    editor.selectPresentation(shown[0]);
                }
            });
        }
        // Unselected, the pixel is not black. Selected, the handle makes it black on screen. The
        // export render below draws no handle, so its pixel is not black.
        assertTrue(pixel[0] != 0);
        assertEquals(0, pixel[1]);
        assertTrue((render(editor).getRGB(37, 31) & 0xffffff) != 0);
    }

    /** The diagram as the image export draws it, on the event thread, which paints it too. */
    private static BufferedImage render(final DiagramEditor editor) {
        // A 400 by 300 image, rendered with an identity viewport and a clip covering the whole
        // image.
        final BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        onEdt(new Runnable() {
            public void run() {
                Graphics2D g = image.createGraphics();
                ((DiagramDrawingPanel) editor.getDrawingPanel()).render(new GraphicsAdapter(g),
                    new ViewportTransform(), new Rectangle2d(0, 0, 400, 300));
                g.dispose();
            }
        });
        return image;
    }

    @Test
    public void classPopupListsItsAttributesToDeleteFromModel() {
        final DiagramEditor editor = openEditor(diagram);
        UClassifier order = (UClassifier) shown[0].getModel();
        doc.beginTransaction();
        new SimpleAttribute(doc).createAttribute(order, order, "id");
        doc.commitTransaction();
        // Lets the new attribute reach the class figure before the pop-up is built.
        flushEvents();
        JMenuItem item = ContextMenuModel.findMenuItem(
            rightClick(editor, 60, 42, "ClassPopup").getSubElements(),
            "DeleteFromModel%attribute0");
        assertEquals("id", item.getText());
        // the item runs it on the event thread, where it draws the editor
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
                DeleteFromModelCommand delete = new DeleteFromModelCommand();
                // The argument matches the part of the item's command after the "%".
                delete.setArgument("attribute0");
                delete.execute();
            }
        });
        // The attribute is gone from the class's structural features.
        assertEquals(0, order.getStructuralFeatures().size());
    }

    /**
     * Right-clicks the point, what lies there selected as a click selects it, on the event thread
     * as the user does, and returns the popup that shows.
     */
    private static JPopupMenu rightClick(final DiagramEditor editor, final int x, final int y,
            String popup) {
        // The mode is created and bound to the editor on the calling thread; only the clicks run
        // on the event thread.
        final DiagramPopupMode mode = new DiagramPopupMode();
        mode.setEditor(editor);
        final MouseEvent click = new MouseEvent(editor.getDrawingPanel(), MouseEvent.MOUSE_CLICKED,
            0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3);
        onEdt(new Runnable() {
            public void run() {
                // A 1 by 1 rectangle at the point selects what lies there, as a left click would,
                // before the right click asks for the pop-up.
                editor.selectInRect(new Rectangle(x, y, 1, 1), 0x41, true);
                mode.mouseClicked(click);
            }
        });
        // Returns the Swing menu of the named pop-up; the caller must name the pop-up that fits
        // what lies at the point.
        return (JPopupMenu) ((PopupMenuView) editor.getPopupMenu(popup)).getComponent();
    }

    @Test
    public void classPopupCheckItemsHideTheCompartmentsAndUndoShowsThem() {
        DiagramEditor editor = openEditor(diagram);
        double height = shown[0].getHeight();
        final JMenuItem item = ContextMenuModel.findMenuItem(
            rightClick(editor, 60, 42, "ClassPopup").getSubElements(), "SetAttributeVisible");
        assertTrue(item.isSelected());
        click(item);
        assertFalse(shown[0].getAllAttributeVisibility());
        assertTrue(shown[0].getAllOperationVisibility());
        // Hiding the attributes leaves operations shown and makes the box shorter.
        assertTrue(shown[0].getHeight() < height);
        new UndoCommand().execute();
        assertTrue(shown[0].getAllAttributeVisibility());
    }

    @Test
    public void classPopupFeatureDetailItemShowsTheInitialValues() {
        DiagramEditor editor = openEditor(diagram);
        UClassifier order = (UClassifier) shown[0].getModel();
        doc.beginTransaction();
        SimpleAttribute id = new SimpleAttribute(doc);
        id.createAttribute(order, order, "id");
        // The initial value "42" is set inside the same transaction that creates the attribute.
        id.setInitialValue("42");
        doc.commitTransaction();
        flushEvents();
        JMenuItem item = ContextMenuModel.findMenuItem(
            rightClick(editor, 60, 42, "ClassPopup").getSubElements(), "SetAttributeInitValueVisible");
        assertFalse(item.isSelected());
        // Before the item is clicked, the attribute's row shows no initial value.
        assertEquals(-1, ((String) shown[0].getAttributeInfos().get(0)).indexOf("42"));
        click(item);
        // After the click, the row ends in " = 42".
        assertTrue(((String) shown[0].getAttributeInfos().get(0)).endsWith(" = 42"));
        // A second right click rebuilds the pop-up, and the item is now checked.
        assertTrue(ContextMenuModel.findMenuItem(rightClick(editor, 60, 42, "ClassPopup")
            .getSubElements(), "SetAttributeInitValueVisible").isSelected());
        new UndoCommand().execute();
        assertEquals(-1, ((String) shown[0].getAttributeInfos().get(0)).indexOf("42"));
    }

    @Test
    public void instancePopupHidesTheInstanceName() {
        // One-element arrays carry results out of the runnable, since the anonymous class can only
        // use final locals.
        final DiagramEditor[] editor = new DiagramEditor[1];
        final IInstancePresentation[] node = new IInstancePresentation[1];
        onEdt(new Runnable() {
            public void run() {
                new CreateDeploymentDiagramFromPrjCommand().execute();
                editor[0] = AppContext.currentProject.getActiveEditor();
                CreateNodeInstanceMode mode = new CreateNodeInstanceMode();
                mode.setEditor(editor[0]);
                // A release at (40, 40) places the node instance, so a right click at (50, 50)
                // lands inside it.
                mode.mouseReleased(new MouseEvent(editor[0].getDrawingPanel(),
                    MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 40, 1, false,
                    MouseEvent.BUTTON1));
                node[0] = (IInstancePresentation) editor[0].getDiagram().getPresentations().get(0);
            }
        });
        String label = node[0].getLabel();
        JMenuItem item = ContextMenuModel.findMenuItem(rightClick(editor[0], 50, 50,
            "NodeInstancePopup").getSubElements(), "SetNodeInstanceNameVisibility");
        assertTrue(item.isSelected());
        click(item);
        assertFalse(node[0].getInstanceNameVisibility());
        // Without the instance name, the label gets shorter; undo restores the exact former label.
        assertTrue(node[0].getLabel().length() < label.length());
        new UndoCommand().execute();
        assertEquals(label, node[0].getLabel());
    }

    @Test
    public void mindMapTopicPopupSetsTheTopicStyleAndLineWidth() {
        onEdt(new Runnable() {
            public void run() {
                new CreateMindMapDiagramFromPrjCommand().execute();
                CreateMMTopicCommand topic = new CreateMMTopicCommand();
                // The new topic goes under the root topic of the mind map that the creation
                // command opened.
                topic.setMindMapDiagram((UMindMapDiagram) AppContext.currentProject
                    .getActiveEditor().getDiagram());
                topic.setParentTopic(((UMindMapDiagram) AppContext.currentProject
                    .getActiveEditor().getDiagram()).getRoot());
                topic.execute();
            }
        });
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        IMMTopicPresentation sub = (IMMTopicPresentation)
            ((UMindMapDiagram) editor.getDiagram()).getRoot().getChildren().get(0);
        // 5 pixels inside the topic's top-left corner, so the right click lands on the topic.
        int x = (int) sub.getLocation().x + 5;
        int y = (int) sub.getLocation().y + 5;
        JPopupMenu popup = rightClick(editor, x, y, "MMTopicPopup");
        // The fork style is checked at first.
        assertTrue(ContextMenuModel.findMenuItem(popup.getSubElements(), "SetMMTopicForkStyle")
            .isSelected());
        click(ContextMenuModel.findMenuItem(popup.getSubElements(), "SetMMTopicBubbleStyle"));
        // The bubble style is stored as "rounded_rectangle".
        assertEquals("rounded_rectangle", PresentationStyles.getStyle(sub));
        popup = rightClick(editor, x, y, "MMTopicPopup");
        assertTrue(ContextMenuModel.findMenuItem(popup.getSubElements(), "SetMMTopicBubbleStyle")
            .isSelected());
        click(ContextMenuModel.findMenuItem(popup.getSubElements(), "SetMMLineWidthThree"));
        assertEquals(3, PresentationStyles.getLineWidth(sub));
        // Undo reverts only the line width from 3 to 1, so the bubble style stays.
        new UndoCommand().execute();
        assertEquals(1, PresentationStyles.getLineWidth(sub));
        assertEquals("rounded_rectangle", PresentationStyles.getStyle(sub));
    }

    @Test
    public void messagePopupHidesTheDrawnReturnValue() {
        final DiagramEditor[] editor = new DiagramEditor[1];
        final IMessagePresentation[] message = new IMessagePresentation[1];
        onEdt(new Runnable() {
            public void run() {
                new CreateSequenceDiagramFromPrjCommand().execute();
                editor[0] = AppContext.currentProject.getActiveEditor();
                // The message mode takes its two ends from the two roles, placed at x = 40 and x =
                // 240.
                CreateMessageMode mode = new CreateMessageMode();
                for (int i = 0; i < 2; i++) {
                    CreateClassifierRoleMode role = new CreateClassifierRoleMode();
                    role.setEditor(editor[0]);
                    role.mouseReleased(new MouseEvent(editor[0].getDrawingPanel(),
                        MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 40 + 200 * i,
                        40, 1, false, MouseEvent.BUTTON1));
                    mode.ends[i] = (IJomtPresentation) editor[0].getDiagram().getPresentations()
                        .get(i);
                }
                mode.setEditor(editor[0]);
                // The start and end points are set by hand in place of a drag, and finishRelation
                // completes the message with a release at the end.
                mode.startPoint = new Pnt2d(85, 150);
                mode.endPoint = new Pnt2d(285, 150);
                mode.points.add(mode.startPoint);
                mode.finishRelation(new MouseEvent(editor[0].getDrawingPanel(),
                    MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 285, 150, 1, false,
                    MouseEvent.BUTTON1));
                List all = editor[0].getDiagram().getPresentations();
                // Keeps the last IMessagePresentation on the diagram.
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i) instanceof IMessagePresentation) {
                        message[0] = (IMessagePresentation) all.get(i);
                    }
                }
                doc.beginTransaction();
                new SimpleMessage(doc, (UMessage) message[0].getModel()).setReturnValue("ok");
                doc.commitTransaction();
                ((DrawingPanel) editor[0].getDrawingPanel()).drawFigures();
            }
        });
        MessageView view = null;
        for (int i = 0; i < editor[0].getDrawingPanel().getHandles().size(); i++) {
            if (editor[0].getDrawingPanel().getHandles().get(i) instanceof MessageView) {
                view = (MessageView) editor[0].getDrawingPanel().getHandles().get(i);
            }
        }
        // The drawn name ends with the return value after " : ".
        assertTrue(view.nameText.getText().endsWith(" : ok"));
        Pnt2d[] line = message[0].getAllPoints();
        // The right click is 20 pixels along the message line from its first point.
        JMenuItem item = ContextMenuModel.findMenuItem(rightClick(editor[0], (int) line[0].x + 20,
            (int) line[0].y, "MessagePopup").getSubElements(), "SetMethodReturnValueVisible");
        assertTrue(item.isSelected());
        click(item);
        assertEquals(-1, view.nameText.getText().indexOf("ok"));
    }

    @Test
    public void deletedClassLeavesThePropertyView() {
        final DiagramEditor editor = openEditor(diagram);
        // A property view made for the current project, shown off the main window and sized so it
        // lays out.
        ElementPanelSwitcher view = new ElementPanelSwitcher(
            AppContext.projectController.getCurrentProject());
        view.setSize(300, 400);
        view.showElement(shown[0].getModel());
        assertSame(shown[0].getModel(), view.getCurrentPane().getModelElement());
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
                new DeleteFromModelCommand().execute();
            }
        });
        // After the delete, the view shows its first component and hides the class's pane.
        assertTrue(view.getComponent(0).isVisible());
        assertFalse(view.getCurrentPane().isVisible());
        // Disposed at the end of the test.
        view.dispose();
    }

    @Test
    public void classDrawnInItsColourOverTheGridAndDependencyLineInBlack() {
        DiagramEditor editor = openEditor(diagram);
        final CreateDependencyCommand uses = new CreateDependencyCommand();
        uses.setDiagram(diagram);
        // The dependency runs from class 0 to class 1 and is executed on the event thread, where
        // it draws the editor.
        uses.setPresentation(new DependencyPresentation());
        uses.setSource(shown[0]);
        uses.setTarget(shown[1]);
        onEdt(new Runnable() {
            public void run() {
                uses.execute();
            }
        });
        doc.beginTransaction();
        // The colour 255, 120, 120 is 0xff7878 as an RGB value.
        shown[0].setBodyColor(AppContext.fileDialogFactory.createColor(255, 120, 120));
        doc.commitTransaction();
        BufferedImage image = render(editor);
        // a grid line runs through the class box, which covers it
        assertEquals(0xff7878, image.getRGB(50, 40) & 0xffffff);
        Pnt2d[] path = ((IBinaryRelationPresentation) uses.presentation).getAllPoints();
        // The middle of the line's first and last points. Any pure black pixel among the five from
        // x - 2 to x + 2 passes, which allows for rounding.
        int x = (int) ((path[0].x + path[path.length - 1].x) / 2);
        int y = (int) ((path[0].y + path[path.length - 1].y) / 2);
        boolean black = false;
        for (int dx = -2; dx <= 2; dx++) {
            black |= (image.getRGB(x + dx, y) & 0xffffff) == 0;
        }
        assertTrue(black);
    }

    @Test
    public void lineOfTheMindMapDrawnInItsColour() {
        onEdt(new Runnable() {
            public void run() {
                new CreateMindMapDiagramFromPrjCommand().execute();
                DiagramEditor editor = AppContext.currentProject.getActiveEditor();
                LinePresentation line = new LinePresentation();
                line.setStartLocation(new Pnt2d(150, 250));
                // The line runs from (150, 250) to (350, 250), so (250, 250) is its middle.
                line.setEndLocation(new Pnt2d(350, 250));
                CreateMMLinkCommand create = new CreateMMLinkCommand();
                create.setLinePresentation(line);
                create.setDiagram(editor.getDiagram());
                create.execute();
                doc.beginTransaction();
                line.setBodyColor(AppContext.fileDialogFactory.createColor(255, 0, 0));
                doc.commitTransaction();
                // render calls onEdt, which runs the code at once here, since this runnable is
                // already on the event thread.
                assertEquals(0xff0000, render(editor).getRGB(250, 250) & 0xffffff);
            }
        });
    }

    @Test
    public void dependencyToolIgnoresPressesBesideBoxes() {
        final DiagramEditor editor = openEditor(diagram);
        onEdt(new Runnable() {
            public void run() {
                CreateDependencyMode mode = new CreateDependencyMode();
                mode.setEditor(editor);
                Component canvas = editor.getDrawingPanel();
                // (350, 250) lies outside both boxes, so the press starts no dependency and the
                // diagram keeps its 2 presentations.
                mode.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, 350, 250, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals(2, diagram.getPresentations().size());
    }

    @Test
    public void constraintTabButtonsMoveAndDeleteTheSelectedConstraints() {
        CreateDependencyCommand uses = new CreateDependencyCommand();
        uses.setDiagram(diagram);
        uses.setPresentation(new DependencyPresentation());
        uses.setSource(shown[0]);
        uses.setTarget(shown[1]);
        // Created on the test thread, before the property view is shown.
        uses.execute();
        final UModelElement dependency = uses.presentation.getModel();
        final ConstraintPanel[] panel = new ConstraintPanel[1];
        // the main window's property view, used on the event thread
        onEdt(new Runnable() {
            public void run() {
                // The main window's property view is the component held by the tool controller's
                // presentation.
                ElementPanelSwitcher view = (ElementPanelSwitcher) ((PanelHolder)
                    AppContext.currentProject.getToolController().getPresentation()).getComponent();
                view.setSize(300, 400);
                view.showElement(dependency);
                ModelTabbedPane tabs = view.getCurrentPane();
                // The first ConstraintPanel in the pane is selected, so that the property-view
                // commands act on it.
                panel[0] = (ConstraintPanel) find(tabs, ConstraintPanel.class, 0);
                tabs.setSelectedComponent(panel[0]);
                // Two constraints are created, and the first of them sits at index 0.
                for (int i = 0; i < 2; i++) {
                    new CreateConstraintFromPropViewCommand().execute();
                }
            }
        });
        UConstraint first = (UConstraint) dependency.getConstraints().get(0);
        // The table is looked up once and reused by the three steps below.
        final JTable rows = table(panel[0], 0);
        flushEvents();
        onEdt(new Runnable() {
            public void run() {
                rows.setRowSelectionInterval(0, 0);
                // Down on row 0 moves the first constraint to index 1.
                new DownConstraintFromPropViewCommand().execute();
            }
        });
        flushEvents();
        assertSame(first, dependency.getConstraints().get(1));
        onEdt(new Runnable() {
            public void run() {
                rows.setRowSelectionInterval(1, 1);
                // Up on row 1 moves it back to index 0.
                new UpConstraintFromPropViewCommand().execute();
            }
        });
        flushEvents();
        assertSame(first, dependency.getConstraints().get(0));
        onEdt(new Runnable() {
            public void run() {
                rows.setRowSelectionInterval(0, 0);
                // Delete on row 0 removes the first constraint from the model and from the store.
                new DeleteConstraintFromPropViewCommand().execute();
            }
        });
        assertEquals(1, dependency.getConstraints().size());
        assertFalse(doc.contains(first));
    }

    @Test
    public void relationTabsDeleteButtonsDeleteTheSelectedRelationAndUndoBringsItBack() {
        // The commands create an association, a dependency, a realization and a generalization;
        // the realization and generalization commands come from their modes.
        CreateRelationCommand[] creates = {new CreateAssociationCommand(),
            new CreateDependencyCommand(), new CreateRealizationMode().createCommand(),
            new CreateGeneralizationMode().createCommand()};
        IBinaryRelationPresentation[] lines = {new AssociationPresentation(),
            new DependencyPresentation(), new UsagePresentation(), new GeneralizationPresentation()};
        // a class realizes an interface
        CreateClassifierCommand create = new CreateInterfaceMode().createCommand();
        create.setDiagram(diagram);
        create.setPresentation(new ClassifierPresentation());
        create.execute();
        final UModelElement[] owners = new UModelElement[5];
        final UModelElement[] models = new UModelElement[5];
        for (int i = 0; i < 4; i++) {
            creates[i].setDiagram(diagram);
            creates[i].setPresentation(lines[i]);
            // Index 2 runs from the interface to class 0; the others run from class 0 to class 1.
            // Class 0 is the owner whose tabs list each relation.
            creates[i].setSource(i == 2 ? (IJomtPresentation) create.presentation : shown[0]);
            creates[i].setTarget(i == 2 ? shown[0] : shown[1]);
            creates[i].execute();
            owners[i] = shown[0].getModel();
            models[i] = lines[i].getModel();
        }
        // a package's tab lists its generalizations in another panel
        doc.beginTransaction();
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        // owners[4] is a new package, passed as the second argument of createGeneralization, with
        // another new package as the first.
        owners[4] = new SimplePackage(doc).createPackage(root);
        models[4] = new SimpleGeneralization(doc).createGeneralization(
            new SimplePackage(doc).createPackage(root), (UPackage) owners[4]);
        doc.commitTransaction();
        // The tab panel class to search for each owner, in the same order as models.
        final Class[] tabs = {AssociationTablePanel.class, DependencyTablePanel.class,
            UsageTablePanel.class, GeneralizationTablePanel.class,
            PackageGeneralizationTablePanel.class};
        for (int i = 0; i < 5; i++) {
            final int k = i;
            // the main window's property view, where the user selects the row and presses Delete
            onEdt(new Runnable() {
                public void run() {
                    ElementPanelSwitcher view = (ElementPanelSwitcher) ((PanelHolder)
                        AppContext.currentProject.getToolController().getPresentation()).getComponent();
                    view.setSize(300, 400);
                    view.showElement(owners[k]);
                    ModelTabbedPane pane = view.getCurrentPane();
                    // The first panel of that class in the pane is selected. Row 0 of its table is
                    // selected, and its Delete button is clicked.
                    Container panel = (Container) find(pane, tabs[k], 0);
                    pane.setSelectedComponent(panel);
                    table(panel, 0).setRowSelectionInterval(0, 0);
                    button(panel, "Delete").doClick(0);
                }
            });
            // Each delete removes the relation from the store.
            assertFalse(doc.contains(models[i]));
        }
        for (int i = 0; i < 4; i++) {
            assertFalse(diagram.getPresentations().contains(lines[i]));
        }
        // Class 0 is left with no client dependencies after the deletes.
        assertTrue(shown[0].getModel().getClientDependencys().isEmpty());
        for (int i = 0; i < 5; i++) {
            // Five undos, one for each delete.
            new UndoCommand().execute();
        }
        for (int i = 0; i < 4; i++) {
            assertTrue(doc.contains(models[i]));
            assertTrue(diagram.getPresentations().contains(lines[i]));
        }
        // The association gets both of its ends back.
        assertEquals(2, ((UAssociation) models[0]).getConnections().size());
        assertTrue(doc.contains(models[4]));
    }

    /**
     * Runs the action as a menu item does, on the event thread, closes the dialog it opens with
     * the option and returns the dialog's title and text.
     */
    private static String answerDialog(final String action, final int option) throws Exception {
        // dialogs that other jobs left open are not the one looked for
        List before = Arrays.asList(Window.getWindows());
        // invokeLater rather than onEdt, since a dialog can keep its caller blocked until it
        // closes. The test thread polls for the dialog meanwhile.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new EventAction(action).actionPerformed(new ActionEvent(this, 0, action));
            }
        });
        // Up to 100 polls, 50 ms apart, so about five seconds before the test fails.
        for (int wait = 0; wait < 100; wait++) {
            Thread.sleep(50);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Only a showing JDialog that was not open before the action counts.
                if (windows[i] instanceof JDialog && windows[i].isShowing()
                        && !before.contains(windows[i])) {
                    final JDialog dialog = (JDialog) windows[i];
                    String text = dialog.getTitle();
                    // The text comes from a JTextArea if the dialog has one, and otherwise from
                    // its option pane's message.
                    JTextArea area = (JTextArea) findAny(dialog, JTextArea.class);
                    final JOptionPane pane = (JOptionPane) findAny(dialog, JOptionPane.class);
                    if (area != null) {
                        text += " " + area.getText();
                    } else if (pane != null) {
                        text += " " + pane.getMessage();
                    }
                    // The option is set and the dialog disposed on the event thread. The call
                    // waits until both are done.
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            if (pane != null) {
                                pane.setValue(new Integer(option));
                            }
                            dialog.dispose();
                        }
                    });
                    // Lets the rest of the action, after its dialog returns, run before the caller
                    // checks the result.
                    flushEvents();
                    return text;
                }
            }
        }
        fail("no dialog from " + action);
        return null;
    }

    /**
     * Returns null instead of throwing when no component of the type is found.
     */
    private static Component findAny(Container c, Class type) {
        try {
            return find(c, type, 0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Test
    public void checkModelReportsAndCorrectionAsksFirst() throws Exception {
        // its machine's hidden top state and a sequence diagram's interaction have no name and
        // are not reported
        // run on the event thread, as the project tree runs them: they open their editors
        onEdt(new Runnable() {
            public void run() {
                new CreateStateChartDiagramFromPrjCommand().execute();
                new CreateSequenceDiagramFromPrjCommand().execute();
            }
        });
        doc.beginTransaction();
        // Class 1 is renamed "Class0", the name that class 0 carries, so the check finds two
        // classes with one name.
        new SimpleModelElement(doc, shown[1].getModel()).setName("Class0");
        doc.commitTransaction();
        String report = answerDialog("ModelValidation", JOptionPane.OK_OPTION);
        // The unique-name message must come after the dialog's title, hence > 0.
        assertTrue(report, report.indexOf(AppLog.getMessage("uml", "Classifier:UniqueNameError")) > 0);
        assertTrue(report, report.indexOf("CompositeState") < 0);
        assertTrue(report, report.indexOf("Interaction") < 0);
        // Cancel answers the correction question, so the correction does not run.
        String question = answerDialog("CorrectInvalidModel", JOptionPane.CANCEL_OPTION);
        assertTrue(question, question.indexOf("[Correct Invalid Models]") > 0);
        // not run: it would have cleared the undo history
        assertTrue(AppContext.projectController.getCurrentProject().canUndo());
    }

    @Test
    public void hyperlinksOfADiagramElementShownAndOpenedFromItsPopup() throws Exception {
        doc.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram other = sd.createDiagram((UPackage) doc.getEntry("ProjectModel"));
        sd.setName("Other");
        sd.setDiagramType("Class Diagram");
        doc.commitTransaction();
        Hyperlink link = new Hyperlink();
        link.setOwner(shown[0].getModel());
        link.setType("model");
        // A "model" link names its target by the diagram's id.
        link.setName(other.getId());
        AddHyperlinkCommand add = new AddHyperlinkCommand();
        add.setHyperlink(link);
        add.execute();
        final DiagramEditor editor = openEditor(diagram);
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
            }
        });
        // Option 0 closes the information dialog, whose title starts with the class's name.
        String title = answerDialog("HyperlinkInfoFromDgm", 0);
        assertTrue(title, title.startsWith("Class0 : "));
        onEdt(new Runnable() {
            public void run() {
                // The "%0" suffix picks the selected element's first link.
                new EventAction("OpenHyperlinkFromDgm%0").actionPerformed(
                    new ActionEvent(this, 0, "OpenHyperlinkFromDgm%0"));
            }
        });
        assertSame(other, AppContext.currentProject.getActiveEditor().getDiagram());
    }

    @Test
    public void hyperlinksOfTheDiagramListedInItsPopupAndOpened() {
        doc.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram other = sd.createDiagram((UPackage) doc.getEntry("ProjectModel"));
        sd.setName("Other");
        sd.setDiagramType("Class Diagram");
        doc.commitTransaction();
        Hyperlink link = new Hyperlink();
        link.setOwner(diagram);
        link.setType("model");
        // The diagram's own link points to the diagram named "Other".
        link.setName(other.getId());
        AddHyperlinkCommand add = new AddHyperlinkCommand();
        add.setHyperlink(link);
        add.execute();
        // a class with a link of its own is selected
        Hyperlink own = new Hyperlink();
        own.setOwner(shown[0].getModel());
        own.setType("model");
        own.setName(diagram.getId());
        // The same command object runs a second time with the class's link.
        add.setHyperlink(own);
        add.execute();
        final DiagramEditor editor = openEditor(diagram);
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
            }
        });
        // a right click beside the classes
        JMenuItem open = ContextMenuModel.findMenuItem(rightClick(editor, 400, 400,
            "DefaultPopup").getSubElements(), "OpenHyperlinkFromDgm%0");
        assertEquals("Other", open.getText());
        click(open);
        assertSame(other, AppContext.currentProject.getActiveEditor().getDiagram());
    }

    @Test
    public void hyperlinkOfTheDiagramEditedUndoneAndDeleted() {
        Hyperlink link = new Hyperlink();
        link.setOwner(diagram);
        link.setType("url");
        link.setName("a");
        AddHyperlinkCommand add = new AddHyperlinkCommand();
        add.setHyperlink(link);
        add.execute();
        link.setName("b");
        UpdateHyperlinkCommand update = new UpdateHyperlinkCommand();
        update.setHyperlink(link);
        // The update runs with no index set, on the diagram's only link.
        update.execute();
        // the undo restores the value and keeps the link on the diagram
        new UndoCommand().execute();
        assertEquals("a", ((Hyperlink) HyperlinkUtil.getHyperlinks(diagram).get(0)).getName());
        DeleteHyperlinkCommand delete = new DeleteHyperlinkCommand();
        delete.setOwner(diagram);
        // One row, and that row selected, so the only link goes.
        delete.setRowCount(1);
        delete.setSelectedRows(new int[] {0});
        delete.execute();
        assertEquals(0, HyperlinkUtil.getHyperlinks(diagram).size());
    }

    @Test
    public void mindMapTopicDeletedWithItsSubTopicsAndLines() {
        final CreateMindMapDiagramFromPrjCommand create = new CreateMindMapDiagramFromPrjCommand();
        // on the event thread, as the menus run them: they open and draw the editor
        onEdt(new Runnable() {
            public void run() {
                create.execute();
            }
        });
        final UMindMapDiagram map = (UMindMapDiagram) AppContext.currentProject.getActiveEditor()
            .getDiagram();
        onEdt(new Runnable() {
            public void run() {
                IMMTopicPresentation parent = map.getRoot();
                // Each round adds one topic under parent and then moves parent down to it, so the
                // second topic sits under the first.
                for (int i = 0; i < 2; i++) {
                    CreateMMTopicCommand topic = new CreateMMTopicCommand();
                    topic.setMindMapDiagram(map);
                    topic.setParentTopic(parent);
                    topic.execute();
                    parent = (IMMTopicPresentation) parent.getChildren().get(0);
                }
            }
        });
        // Five presentations: the root, two topics and the two lines joining them.
        assertEquals(5, map.getPresentations().size());
        // a sub-topic is drawn as its name over a line, its box being wholly transparent
        IRectPresentation sub = (IRectPresentation) map.getRoot().getChildren().get(0);
        BufferedImage image = render(AppContext.currentProject.getActiveEditor());
        int black = 0;
        // Scans one row 2 pixels below the sub-topic's top across its width. Fewer than half its
        // pixels may be black.
        for (int x = 0; x < (int) sub.getWidth(); x++) {
            black += (image.getRGB((int) sub.getLocation().x + x, (int) sub.getLocation().y + 2)
                      & 0xffffff) == 0 ? 1 : 0;
        }
        assertTrue(black < sub.getWidth() / 2);
        doc.beginTransaction();
        // Deleting the root's first child removes it, its own sub-topic and both lines, leaving
        // only the root.
        DeleteFromDgmCommand.deletePresentations(doc, map,
            new IUPresentation[] {(IUPresentation) map.getRoot().getChildren().get(0)});
        doc.commitTransaction();
        assertEquals(1, map.getPresentations().size());
        // Undo through the menu brings all 5 back.
        click(menuItem("Undo"));
        assertEquals(5, map.getPresentations().size());
    }

    @Test
    public void clickTakesTheElementInFrontAndDragMovesABoxNotSelected() {
        doc.beginTransaction();
        // The stereotype puts a label at the top of class 0's box, above its name.
        new SimpleModelElement(doc, shown[0].getModel()).addStereotype("entity");
        doc.commitTransaction();
        final DiagramEditor editor = openEditor(diagram);
        render(editor);
        // clicks and drags reach the editor and the mode on the event thread, as in the program
        onEdt(new Runnable() {
            public void run() {
                // the stereotype label lies at the top of the box, the name below it
                editor.selectInRect(new Rectangle(60, 40, 1, 1), 0x41, true);
                Object[] selected = editor.getSelectedObjects();
                assertEquals(1, selected.length);
                assertTrue(((ElementUserObject) selected[0]).getElement() instanceof UStereotype);
                editor.clearSelection();
                // (60, 55) hits the box below the label, and the class presentation is selected.
                editor.selectInRect(new Rectangle(60, 55, 1, 1), 0x41, true);
                assertEquals(1, editor.getSelectedPresentations().length);

                editor.clearSelection();
                PluralMoveMode move = new PluralMoveMode();
                move.setEditor(editor);
                Component canvas = editor.getDrawingPanel();
                // a click without a drag leaves no frame drawn on the canvas
                int figures = editor.getDiagramState().getAllFigures().size();
                // A press and release at (160, 90), inside class 1, with no drag between them. The
                // figure count must stay the same.
                move.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, 160, 90, 1, false, MouseEvent.BUTTON1));
                move.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 160, 90, 1,
                    false, MouseEvent.BUTTON1));
                assertEquals(figures, editor.getDiagramState().getAllFigures().size());
            }
        });
        // Class 1 is dragged down by 50 without being selected first, so its y goes from 80 to
        // 130.
        drag(editor, new Pnt2d(160, 90), 0, 50);
        assertEquals(130, shown[1].getLocation().y, 1e-9);
    }

    /** Drags with the move mode from the point by the offset, over the figures as drawn. */
    private static void drag(final DiagramEditor editor, Pnt2d from, double dx, double dy) {
        // Press at the start, then drag and release at start plus offset: Math.min(i, 1) is 0 only
        // for the press.
        final PluralMoveMode move = new PluralMoveMode();
        move.setEditor(editor);
        final MouseEvent[] events = new MouseEvent[3];
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            events[i] = new MouseEvent(editor.getDrawingPanel(), ids[i], 0,
                InputEvent.BUTTON1_DOWN_MASK, (int) (from.x + Math.min(i, 1) * dx),
                (int) (from.y + Math.min(i, 1) * dy), 1, false, MouseEvent.BUTTON1);
        }
        onEdt(new Runnable() {
            public void run() {
                // The diagram is drawn first, so the mode finds the figures as drawn.
                render(editor);
                move.mousePressed(events[0]);
                move.mouseDragged(events[1]);
                move.mouseReleased(events[2]);
            }
        });
        // Lets the events queued by the move run before the caller checks.
        flushEvents();
    }

    private static Pnt2d centre(IRectPresentation p) {
        return new Pnt2d(p.getMinX() + p.getWidth() / 2, p.getMinY() + p.getHeight() / 2);
    }

    @Test
    public void packageMovedByItsBodyTakesInAClassDroppedOnItInFront() {
        final DiagramEditor editor = openEditor(diagram);
        // a class drawn before the package lies behind it
        final DiagramMode[] tools = {new CreateClassMode(), new CreatePackageMode()};
        final int[] x = {300, 200};
        final int[] y = {30, 150};
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < tools.length; i++) {
                    tools[i].setEditor(editor);
                    tools[i].mouseReleased(new MouseEvent(editor.getDrawingPanel(),
                        MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, x[i], y[i], 1,
                        false, MouseEvent.BUTTON1));
                }
            }
        });
        flushEvents();
        List all = diagram.getPresentations();
        IRectPresentation cls = (IRectPresentation) all.get(all.size() - 2);
        IRectPresentation pkg = (IRectPresentation) all.get(all.size() - 1);
        // the middle of its body lies away from its border
        drag(editor, centre(pkg), 20, 10);
        assertEquals(220, pkg.getLocation().x, 1e-9);
        Pnt2d from = centre(cls);
        Rectangle2d before = pkg.getRect();
        // The class's centre is dragged onto the package's centre.
        drag(editor, from, centre(pkg).x - from.x, centre(pkg).y - from.y);
        // it fits where it is dropped, so the package keeps its size
        assertEquals(before.width, pkg.getWidth(), 1);
        assertEquals(before.height, pkg.getHeight(), 1);
        assertSame(pkg, cls.getContainer());
        assertSame(pkg.getModel(), cls.getModel().getNamespace());
        // A smaller depth than the package's keeps the class in front of it.
        assertTrue(cls.getDepth() < pkg.getDepth());
    }

    @Test
    public void enterAppliesANameTypedInPlace() {
        final DiagramEditor editor = openEditor(diagram);
        final DefaultSelectionMode mode = new DefaultSelectionMode();
        mode.setEditor(editor);
        final Component canvas = editor.getDrawingPanel();
        onEdt(new Runnable() {
            public void run() {
                render(editor);
                // a click on the name selects the class, a second one edits the name
                for (int i = 0; i < 2; i++) {
                    mode.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                        InputEvent.BUTTON1_DOWN_MASK, 60, 42, 1, false, MouseEvent.BUTTON1));
                    mode.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0,
                        60, 42, 1, false, MouseEvent.BUTTON1));
                }
                JTextComponent field = (JTextComponent) ((InlineTextEditor)
                    editor.getEditingLabel()).getTextAdapter().getComponent();
                // the canvas paints its picture, and the field laid over it again
                RepaintManager.currentManager(field).markCompletelyClean(field);
                canvas.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
                assertFalse(RepaintManager.currentManager(field).getDirtyRegion(field).isEmpty());
                // the field starts with the name selected, so that what is typed replaces it
                field.replaceSelection("Alpha");
                KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0,
                    KeyEvent.VK_ENTER, '\n');
                // The listeners are called directly with an Enter release. That applies the name
                // and ends editing, so the editing label becomes null.
                KeyListener[] listeners = field.getKeyListeners();
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].keyReleased(enter);
                }
            }
        });
        assertEquals("Alpha", shown[0].getModel().getNameString());
        assertNull(editor.getEditingLabel());
    }

    @Test
    public void attributeAndOperationRowsOfAClassEditedInPlace() {
        UClassifier cls = (UClassifier) shown[0].getModel();
        doc.beginTransaction();
        // Features are made with the commands' createFeature inside a plain transaction, not by
        // running the commands.
        final UAttribute attribute = (UAttribute) new CreateAttributeCommand().createFeature(doc, cls);
        final UOperation operation = (UOperation) new CreateMethodCommand().createFeature(doc, cls);
        doc.commitTransaction();
        String before = UmlTextFormatter.formatOperation(UmlTextFormatter.describeOperation(operation));
        final DiagramEditor editor = openEditor(diagram);
        final Component canvas = editor.getDrawingPanel();
        // a refused text and an unchanged row (null) change nothing
        final Object[] rows = {attribute, operation, attribute, attribute};
        // Four rounds: an attribute text, an operation text, a refused attribute text, and an
        // attribute left unchanged.
        final String[] texts = {"- total : int = 0", "+ pay(amount : int) : boolean", "<<>> x", null};
        onEdt(new Runnable() {
            public void run() {
                for (int k = 0; k < rows.length; k++) {
                    render(editor);
                    LabelView row = null;
                    // Finds the in-place editor handle whose holder element is this round's
                    // feature.
                    for (int i = 0; i < editor.getDrawingPanel().getHandles().size(); i++) {
                        Object f = editor.getDrawingPanel().getHandles().get(i);
                        if (f instanceof InlineTextEditor
                            && ((LabelView) f).getHolder().getElement() == rows[k]) {
                            row = (LabelView) f;
                        }
                    }
                    // a click on a row selects it, one on a selected row edits it
                    for (int i = 0; i < 2 && editor.getEditingLabel() == null; i++) {
                        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
                        for (int j = 0; j < ids.length; j++) {
                            canvas.dispatchEvent(new MouseEvent(canvas, ids[j], 0,
                                InputEvent.BUTTON1_DOWN_MASK, (int) row.pointX + 5,
                                (int) (row.pointY + row.boxHeight / 2), 1, false, MouseEvent.BUTTON1));
                        }
                    }
                    JTextComponent field = (JTextComponent) ((InlineTextEditor)
                        editor.getEditingLabel()).getTextAdapter().getComponent();
                    if (texts[k] != null) {
                        field.setText(texts[k]);
                    }
                    KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0,
                        KeyEvent.VK_ENTER, '\n');
                    KeyListener[] listeners = field.getKeyListeners();
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].keyReleased(enter);
                    }
                }
            }
        });
        assertEquals("- total : int = 0",
            UmlTextFormatter.formatAttribute(UmlTextFormatter.describeAttribute(attribute)));
        assertEquals("+ pay(amount : int) : boolean",
            UmlTextFormatter.formatOperation(UmlTextFormatter.describeOperation(operation)));
        // the last step undone is the operation's
        new UndoCommand().execute();
        assertEquals(before, UmlTextFormatter.formatOperation(UmlTextFormatter.describeOperation(operation)));
        assertEquals("total", attribute.getNameString());
        // Redo applies the operation's change again, giving back the name "pay".
        new RedoCommand().execute();
        assertEquals("pay", operation.getNameString());
    }

    @Test
    public void noteTypedInPlaceTakesASecondLineAfterAModifiedEnter() {
        final DiagramEditor editor = openEditor(diagram);
        final Component canvas = editor.getDrawingPanel();
        onEdt(new Runnable() {
            public void run() {
                CreateNoteMode tool = new CreateNoteMode();
                tool.setEditor(editor);
                // The note is created at (300, 200), so (305, 205) lies inside it.
                tool.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 300,
                    200, 1, false, MouseEvent.BUTTON1));
                render(editor);
                DefaultSelectionMode mode = new DefaultSelectionMode();
                mode.setEditor(editor);
                // a click on the note selects it, a second one edits its text
                for (int i = 0; i < 2; i++) {
                    mode.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                        InputEvent.BUTTON1_DOWN_MASK, 305, 205, 1, false, MouseEvent.BUTTON1));
                    mode.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0,
                        305, 205, 1, false, MouseEvent.BUTTON1));
                }
                // The note is the newest presentation of the diagram.
                NotePresentation note = (NotePresentation) diagram.getPresentations()
                    .get(diagram.getPresentations().size() - 1);
                double height = note.getHeight();
                JTextComponent field = (JTextComponent) ((InlineTextEditor)
                    editor.getEditingLabel()).getTextAdapter().getComponent();
                // Shift+Enter breaks the line, Enter applies the text
                int[] modifiers = {InputEvent.SHIFT_DOWN_MASK, 0};
                String[] lines = {"first line", "second line"};
                for (int k = 0; k < 2; k++) {
                    field.replaceSelection(lines[k]);
                    // Round 0 sends Shift+Enter and round 1 a plain Enter.
                    KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, modifiers[k],
                        KeyEvent.VK_ENTER, '\n');
                    KeyListener[] listeners = field.getKeyListeners();
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].keyReleased(enter);
                    }
                }
                // The two lines are joined by "\n", and the taller note makes room for the second
                // line.
                assertEquals("first line\nsecond line", note.getNoteString());
                assertTrue(note.getHeight() > height);
            }
        });
    }

    @Test
    public void selectAllTakesAClassShownAsIconAsAClickDoesAndADragMovesAll() {
        doc.beginTransaction();
        new SimpleModelElement(doc, shown[0].getModel()).addStereotype("boundary");
        doc.commitTransaction();
        ModIconCommand icon = new ModIconCommand();
        // The argument "true" draws class 0 as its stereotype's icon.
        icon.setArgument("true");
        icon.setPresentations(new IUPresentation[] {shown[0]});
        icon.execute();
        final DiagramEditor editor = openEditor(diagram);
        final double[] from = {shown[0].getLocation().x, shown[1].getLocation().x};
        onEdt(new Runnable() {
            public void run() {
                render(editor);
                new SelectAllCommand().execute();
            }
        });
        // The drag starts at (160, 90), inside class 1, and moves both selected classes 50 to the
        // right.
        drag(editor, new Pnt2d(160, 90), 50, 0);
        assertEquals(2, editor.getSelectedPresentations().length);
        assertEquals(from[0] + 50, shown[0].getLocation().x, 1e-9);
        assertEquals(from[1] + 50, shown[1].getLocation().x, 1e-9);
    }

    @Test
    public void searchPanelFindsElementsByNamePart() {
        final SearchPanel panel = new SearchPanel();
        // " class1 " must match "Class1" alone, so surrounding spaces and letter case must not
        // matter.
        panel.searchCombo.getEditor().setItem(" class1 ");
        // on the event thread: what is found is shown in the main window's property view
        onEdt(new Runnable() {
            public void run() {
                panel.searchButton.doClick();
            }
        });
        assertEquals(1, panel.getResults().size());
        assertSame(shown[1].getModel(), panel.getResults().get(0));
        // "Class" is part of both classes' names.
        panel.searchCombo.getEditor().setItem("Class");
        onEdt(new Runnable() {
            public void run() {
                panel.searchButton.doClick();
            }
        });
        assertTrue(panel.getResults().contains(shown[0].getModel()));
        assertTrue(panel.getResults().contains(shown[1].getModel()));
    }

    /**
     * Searches the text in the main window's Search tab and right-clicks the first result, on the
     * event thread as the user does, and returns the popup that shows.
     */
    private static MenuElement searchAndRightClick(String text) {
        ManagementView view = AppContext.currentProject.getManagementView();
        // The search panel inside the main window, found from the window of the main menu bar.
        final SearchPanel panel = (SearchPanel) find(SwingUtilities.getWindowAncestor(
            ((MenuBarView) view.getCanvas()).getMainMenuBar()), SearchPanel.class, 0);
        panel.searchCombo.getEditor().setItem(text);
        onEdt(new Runnable() {
            public void run() {
                JTabbedPane tabs =
                    (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel);
                // Selects the tab that holds the panel, so that the panel is showing.
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    if (SwingUtilities.isDescendingFrom(panel, tabs.getComponentAt(i))) {
                        tabs.setSelectedIndex(i);
                    }
                }
                panel.searchButton.doClick();
                // A popup-trigger right click at (5, 5) in the result table, on its first row.
                panel.mouseClicked(new MouseEvent(panel.resultTable, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        // the popup shows after the click's event
        flushEvents();
        // The first element of the menu selection path is the pop-up that shows.
        return MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    @Test
    public void searchResultPopupOpensTheDiagramShowingTheElement() {
        JMenu related = (JMenu) ContextMenuModel.findMenuItem(
            searchAndRightClick("Class1").getSubElements(), "searchAllRelatedDgm");
        // The first item of the related-diagrams submenu carries the diagram's name.
        assertEquals(diagram.getNameString(), related.getItem(0).getText());
        click(related.getItem(0));
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        assertSame(diagram, editor.getDiagram());
        // Opening the diagram also selects class 1's presentation, the one found.
        assertEquals(Arrays.asList(new Object[] {shown[1]}),
            Arrays.asList(editor.getSelectedPresentations()));
    }

    @Test
    public void searchResultPopupOpensAFoundDiagram() {
        doc.beginTransaction();
        new SimpleDiagram(doc, diagram).setName("Orders");
        doc.commitTransaction();
        // A found diagram's pop-up has an item that opens its editor.
        click((JMenuItem) ContextMenuModel.findMenuItem(
            searchAndRightClick("Orders").getSubElements(), "OpenDiagramEditor"));
        assertSame(diagram, AppContext.currentProject.getActiveEditor().getDiagram());
    }

    @Test
    public void searchFiltersTellUndrawnFromUnreferencedElements() {
        doc.beginTransaction();
        UClassifier loose = new SimpleClass(doc).createClass(
            (UPackage) doc.getEntry("ProjectModel"), "Loose");
        UGeneralization g = new SimpleGeneralization(doc).createGeneralization(
            (UClassifier) shown[0].getModel(), (UClassifier) shown[1].getModel());
        doc.commitTransaction();
        final SearchPanel panel = new SearchPanel();
        String[] filters = {"SearchUnRef", "SearchUnDrawn", "SearchUnRefUnDrawn"};
        // Rows are filters, columns are loose, g and class 0. Unreferenced finds loose only.
        // Undrawn finds loose and the generalization, which no diagram shows. The combined filter
        // finds loose only.
        boolean[][] found = {{true, false, false}, {true, true, false}, {true, false, false}};
        Object[] elements = {loose, g, shown[0].getModel()};
        for (int i = 0; i < filters.length; i++) {
            final String filter = SearchPanel.localize(filters[i]);
            onEdt(new Runnable() {
                public void run() {
                    // Selecting the filter in the combo runs the search, since the results are
                    // read right after.
                    panel.searchCombo.setSelectedItem(filter);
                }
            });
            for (int j = 0; j < elements.length; j++) {
                assertEquals(filters[i] + j, found[i][j], panel.getResults().contains(elements[j]));
            }
        }
    }

    @Test
    public void pasteGoesOnlyToDiagramsOfAKindThatTakesTheCopy() {
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        doc.beginTransaction();
        SimpleSequenceDiagram sequence = new SimpleSequenceDiagram(doc);
        // A sequence diagram and a use case diagram, both under the root package.
        UDiagram[] targets = {sequence.createDiagram((UModelElement) root), null};
        sequence.setDiagramType("Sequence Diagram");
        SimpleDiagram useCase = new SimpleDiagram(doc);
        targets[1] = useCase.createDiagram(root);
        useCase.setDiagramType("UseCase Diagram");
        doc.commitTransaction();
        openEditor(diagram);
        // the edit menu's commands, on the event thread, where they draw the editors
        onEdt(new Runnable() {
            public void run() {
                new SelectAllCommand().execute();
                new CopyCommand().execute();
            }
        });
        for (int i = 0; i < targets.length; i++) {
            openEditor(targets[i]);
            onEdt(new Runnable() {
                public void run() {
                    new PasteCommand().execute();
                }
            });
            // 2 * i: nothing is pasted into the sequence diagram, and both classes into the use
            // case diagram.
            assertEquals(2 * i, targets[i].getPresentations().size());
        }
    }

    @Test
    public void correctInvalidModelsRepairsTypesScopesTransitionPartsAndConstraints() {
        UClassifier a = (UClassifier) shown[0].getModel();
        UClassifier b = (UClassifier) shown[1].getModel();
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        doc.beginTransaction();
        UClassifier gone = new SimpleClass(doc).createClass(root, "Gone");
        // typed is typed by Gone, which is taken out of the store below; scoped is an int.
        UAttribute typed = new SimpleAttribute(doc).createAttribute(a, gone, "typed");
        UAttribute scoped = new SimpleAttribute(doc).createAttribute(a, JUPrimitive.INT, "scoped");
        UStateChartDiagram chart = (UStateChartDiagram)
            new SimpleStateChartDiagram(doc).createDiagram((UModelElement) root);
        new SimpleDiagram(doc, chart).setDiagramType("StateChart Diagram");
        UCompositeState top = (UCompositeState) chart.getStateMachine().getTop();
        UStateVertex[] ends = {new SimpleCompositeState(doc).createCompositeState(top, "A"),
            new SimpleCompositeState(doc).createCompositeState(top, "B")};
        SimpleTransition st = new SimpleTransition(doc);
        // The transition joins states A and B. Its name "go [ok]" gives it a guard.
        UTransition t = st.createTransition(chart.getStateMachine(), ends);
        st.setName("go [ok]");
        UConstraint rule = new SimpleConstraint(doc).createConstraint(a);
        // what a broken file leaves: a type and a guard out of the store, no scope, a constraint
        // listed by an element it does not constrain
        doc.removeEntity(gone);
        doc.removeEntity(t.getGuard());
        scoped.setTargetScope(null);
        b.addConstraint(rule);
        doc.commitTransaction();

        // The correction gives typed the type int and scoped the instance scope. It puts the guard
        // back in the store and takes the rule off b while a keeps it.
        new CorrectInvalidModelCommand().execute();
        assertSame(JUPrimitive.INT, typed.getType());
        assertEquals(UScopeKind.INSTANCE, scoped.getTargetScope());
        assertTrue(doc.contains(t.getGuard()));
        assertEquals(0, b.getConstraints().size());
        assertTrue(a.getConstraints().contains(rule));
    }

    /** The buttons of the container, by their texts. */
    public static AbstractButton button(Container c, String text) {
        // Depth-first: returns the first button with exactly this text, or null.
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())) {
                return (AbstractButton) cs[i];
            }
            if (cs[i] instanceof Container && button((Container) cs[i], text) != null) {
                return button((Container) cs[i], text);
            }
        }
        return null;
    }

    @Test
    public void attributeAndOperationTabsSetVisibilityAndOpenThePropertyWindow() throws Exception {
        final UClassifier a = (UClassifier) shown[0].getModel();
        doc.beginTransaction();
        UAttribute total = new SimpleAttribute(doc).createAttribute(a, JUPrimitive.INT, "total");
        UOperation run = new JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation(doc).createOperation(a);
        doc.commitTransaction();
        final DiagramEditor editor = openEditor(diagram);
        // the main window's property view, laid out, shows the selected class; all on the event
        // thread, which draws the window
        final ToolController main = AppContext.currentProject.getToolController();
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
                // Sized so the view lays out. The view shows class a, and tab 2 holds its
                // attributes.
                main.getPresentation().setSize(300, 300);
                main.updateElement(a);
                main.getPresentation().getTabPanel().setSelectedIndex(2);
            }
        });
        final ClassifierAttributePanel attributes =
            (ClassifierAttributePanel) main.getPresentation().getTabPanel().getCurrentPanel();
        onEdt(new Runnable() {
            public void run() {
                attributes.refreshContents();
                // Column 2 holds the visibility, and private must reach the attribute.
                attributes.getTable().setValueAt(UVisibilityKind.PRIVATE, 0, 2);
            }
        });
        assertEquals(UVisibilityKind.PRIVATE, total.getVisibility());
        // the change reaches the property view of the main window as well
        onEdt(new Runnable() {
            public void run() {
                // A separate operation panel, not placed in any window.
                ClassifierOperationPanel operations = new ClassifierOperationPanel();
                operations.setModelElement(a);
                operations.refreshContents();
                operations.getTable().setValueAt(UVisibilityKind.PROTECTED, 0, 2);
            }
        });
        assertEquals(UVisibilityKind.PROTECTED, run.getVisibility());

        // Property opens the selected attribute in a window, whose Close Property closes its view
        final String[] shownText = new String[1];
        final List earlier = Arrays.asList(Window.getWindows());
        // Waits for a new showing dialog with a Close Property button and stops itself. It records
        // what the main view shows, then clicks Close Property in finally so the window closes
        // even if the read fails.
        Timer closer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog && windows[i].isShowing()
                        && !earlier.contains(windows[i])
                        && button((Container) windows[i], "Close Property") != null) {
                        ((Timer) e.getSource()).stop();
                        try {
                            shownText[0] = String.valueOf(AppContext.currentProject
                                .getToolController().getPresentation().getTabPanel().getModelElement());
                        } finally {
                            button((Container) windows[i], "Close Property").doClick(0);
                        }
                    }
                }
            }
        });
        closer.start();
        onEdt(new Runnable() {
            public void run() {
                attributes.getTable().setRowSelectionInterval(0, 0);
                // Property opens the selected row, total, in its own window.
                button(attributes, "Property").doClick(0);
            }
        });
        closer.stop();
        // While the window was open, the main view showed the attribute.
        assertEquals(String.valueOf(total), shownText[0]);
        assertSame(main, AppContext.currentProject.getToolController());
    }

    @Test
    public void nameTypedIntoTheAttributeTableStaysWhenAVisibilityIsChanged() {
        final UClassifier a = (UClassifier) shown[0].getModel();
        doc.beginTransaction();
        final UAttribute first = new SimpleAttribute(doc).createAttribute(a, JUPrimitive.INT, "a0");
        doc.commitTransaction();
        final DiagramEditor editor = openEditor(diagram);
        onEdt(new Runnable() {
            public void run() {
                editor.selectPresentation(shown[0]);
                ToolController main = AppContext.currentProject.getToolController();
                main.getPresentation().setSize(300, 300);
                main.updateElement(a);
                main.getPresentation().getTabPanel().setSelectedIndex(2);
                JTable table = ((ClassifierAttributePanel)
                    main.getPresentation().getTabPanel().getCurrentPanel()).getTable();
                // The name is typed into the cell editor and committed with stopCellEditing before
                // the visibility changes.
                table.editCellAt(0, 0);
                ((JTextComponent) table.getEditorComponent()).setText("total");
                table.getCellEditor().stopCellEditing();
                table.setValueAt(UVisibilityKind.PROTECTED, 0, 2);
                // The visibility change must not reset the name typed in column 0.
                assertEquals("total", table.getValueAt(0, 0));
            }
        });
        assertEquals("total", first.getNameString());
        assertEquals(UVisibilityKind.PROTECTED, first.getVisibility());
    }

    @Test
    public void mapWindowOpensOnceAndAgainAfterItIsClosed() throws Exception {
        DiagramEditor editor = openEditor(diagram);
        // the map window opens on the event thread, as its menu item opens it
        onEdt(new Runnable() {
            public void run() {
                new OpenMapWindowCommand().execute();
            }
        });
        // The command opens the map window, which must be showing.
        JDialog window = AppContext.currentProject.getMapWindow().getWindow();
        assertTrue(window.isShowing());
        // the map shows the diagram of the active editor, the frame of the editor's view over it
        MapView map = AppContext.currentProject.getMapWindow().getDialogOwner();
        assertSame(editor, map.getSelectedEditor());
        List figures = map.getMapLayer().getAllFigures();
        // The map frame is the last figure, so it is drawn over the diagram.
        assertSame(map.getMapFrame(), figures.get(figures.size() - 1));
        // and is drawn again when the diagram is edited
        flushEvents();
        // Offscreen image of the window's first DrawingPanel, with its pixels saved before the
        // move.
        final BufferedImage drawn = (BufferedImage) ((DrawingPanel) find(window, DrawingPanel.class, 0)).offscreenImage;
        int[] before = drawn.getRGB(0, 0, drawn.getWidth(), drawn.getHeight(), null, 0, drawn.getWidth());
        final MoveCommand move = new MoveCommand();
        move.setPresentations(new IUPresentation[] {shown[0]});
        // Moving class 0 by (300, 300) must change the map's picture. Two flushes let both the
        // update and the repaint it queues run.
        move.setMoveVector(new Vec2d(300, 300));
        onEdt(new Runnable() {
            public void run() {
                move.execute();
            }
        });
        flushEvents();
        flushEvents();
        assertFalse(Arrays.equals(before,
            drawn.getRGB(0, 0, drawn.getWidth(), drawn.getHeight(), null, 0, drawn.getWidth())));
        // the Map View tab showed it before the window took over
        assertSame(editor, AppContext.currentProject.getOverviewWindow().getDiagramView().getSelectedEditor());
        onEdt(new Runnable() {
            public void run() {
                new OpenMapWindowCommand().execute();
            }
        });
        // Opening again while the window is open reuses the same window.
        assertSame(window, AppContext.currentProject.getMapWindow().getWindow());
        // Round 0 closes the window and opens a new one. Round 1 closes that one, after which the
        // project holds no map window.
        for (int i = 0; i < 2; i++) {
            final JDialog closing = window;
            // closed on the event thread, as a user closes it; then the closed window's event
            // reaches the project
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING));
                }
            });
            // An empty invokeAndWait lets the events that follow the closing run.
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            if (i == 0) {
                onEdt(new Runnable() {
                    public void run() {
                        new OpenMapWindowCommand().execute();
                    }
                });
                assertNotSame(window, AppContext.currentProject.getMapWindow().getWindow());
                window = AppContext.currentProject.getMapWindow().getWindow();
            }
        }
        assertNull(AppContext.currentProject.getMapWindow());
    }

    @Test
    public void generalizationNamedAndDefinedInItsPropertyView() {
        doc.beginTransaction();
        final UGeneralization g = new SimpleGeneralization(doc).createGeneralization(
            (UClassifier) shown[0].getModel(), (UClassifier) shown[1].getModel());
        doc.commitTransaction();
        // the main window's property view, used on the event thread
        onEdt(new Runnable() {
            public void run() {
                ToolController main = AppContext.currentProject.getToolController();
                main.getPresentation().setSize(300, 300);
                main.updateElement(g);
                GeneralizationPresentationPanel base = (GeneralizationPresentationPanel)
                    main.getPresentation().getTabPanel().getCurrentPanel();
                base.nameField.setText("kind");
                base.definitionArea.setText("is a");
                // Enter in the name field applies the panel
                base.nameField.postActionEvent();
            }
        });
        assertEquals("kind", g.getNameString());
        assertEquals("is a", new SimpleGeneralization(doc, g).getDefinition());
    }

    private static int intAt(byte[] b, int i) {
        // Reads a little-endian 32-bit int at index i. The top byte is not masked, so the sign
        // comes out right.
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | b[i + 3] << 24;
    }

    @Test
    public void copyAsMetafileWritesAWholeEnhancedMetafile() throws Exception {
        openEditor(diagram);
        final java.io.InputStream[] exported = new java.io.InputStream[1];
        // on the event thread, as Copy as Metafile runs it: it draws the open editor's figures
        onEdt(new Runnable() {
            public void run() {
                // The export draws class 0 and returns the metafile as a stream.
                exported[0] = new DiagramImageExporter().exportImage(new IUPresentation[] {shown[0]});
            }
        });
        java.io.InputStream in = exported[0];
        // available() is taken as the whole length, and one read fills the array.
        byte[] emf = new byte[in.available()];
        in.read(emf);
        // Header checks: record type 1 at offset 0, " EMF" at 40, the value 0x10000 at 44, and the
        // total size at 48.
        assertEquals(1, intAt(emf, 0));
        assertEquals(" EMF", new String(emf, 40, 4, "US-ASCII"));
        assertEquals(0x10000, intAt(emf, 44));
        assertEquals(emf.length, intAt(emf, 48));
        // the records fill the file up to the end record, and the header counts them all
        int records = 0;
        int at = 0;
        // Walks the records by the size each holds at its offset 4. The sizes must add up to the
        // file length exactly.
        while (at < emf.length) {
            records++;
            at += intAt(emf, at + 4);
        }
        assertEquals(emf.length, at);
        // The value 14 is read 20 bytes before the end, and the header's count at 52 must equal
        // the records walked.
        assertEquals(14, intAt(emf, emf.length - 20));
        assertEquals(records, intAt(emf, 52));
        // The value at offset 24 must be non-negative and below the one at offset 32.
        assertTrue(intAt(emf, 24) >= 0 && intAt(emf, 24) < intAt(emf, 32));

        // an image: its rows top down, blue, green and red, each row padded to four bytes
        java.awt.image.BufferedImage picture =
            new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // A 3 by 2 image whose pixel (0, 0) is 0x112233.
        picture.setRGB(0, 0, 0x112233);
        Graphics2DRenderer canvas = new Graphics2DRenderer(new java.awt.Rectangle(0, 0, 10, 10));
        canvas.setColor(java.awt.Color.WHITE);
        canvas.drawImage(picture, 0, 0, 3, 2, null);
        byte[] image = canvas.getOutput().toByteArray();
        int r = 0;
        // Skips records by their sizes until one of type 81.
        while (intAt(image, r) != 81) {
            r += intAt(image, r + 4);
        }
        // The checks read 24 at offset 60 and -2 at offset 88 of that record. Then come the first
        // pixel's bytes 0x33, 0x22 and 0x11, the RGB value in reverse order.
        assertEquals(24, intAt(image, r + 60));
        assertEquals(-2, intAt(image, r + 88));
        assertEquals(0x33, image[r + 120]);
        assertEquals(0x22, image[r + 121]);
        assertEquals(0x11, image[r + 122]);
    }

    @Test
    public void addTaggedValueAsksForTheTagInThePropertyView() {
        final UClassifier a = (UClassifier) shown[0].getModel();
        final ToolController main = AppContext.currentProject.getToolController();
        // the main window's property view, used on the event thread
        onEdt(new Runnable() {
            public void run() {
                main.getPresentation().setSize(300, 300);
                main.updateElement(a);
                // Tab 1 of the main view holds the common properties.
                main.getPresentation().getTabPanel().setSelectedIndex(1);
            }
        });
        final CommonPropertyPanel common =
            (CommonPropertyPanel) main.getPresentation().getTabPanel().getCurrentPanel();
        final List earlier = Arrays.asList(Window.getWindows());
        // Waits for a new showing window with an OK button and stops itself. It types "author"
        // into that window's first text field and clicks OK.
        Timer answer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i].isShowing() && !earlier.contains(windows[i])
                        && button((Container) windows[i], "OK") != null) {
                        ((Timer) e.getSource()).stop();
                        ((javax.swing.JTextField) find((Container) windows[i],
                            javax.swing.JTextField.class)).setText("author");
                        button((Container) windows[i], "OK").doClick(0);
                    }
                }
            }
        });
        answer.start();
        onEdt(new Runnable() {
            public void run() {
                common.actionPerformed(new ActionEvent(common, 0, "AddTaggedValue"));
            }
        });
        answer.stop();
        assertEquals(1, a.getTaggedValue().size());
        // The new tagged value's tag is named "author".
        assertEquals("author", SimpleModelElement.getTaggedValue(a, "author").getTag().getName());
    }

    /**
     * Depth-first, returns the first component of the type or null. The three-argument find
     * searches breadth-first instead.
     */
    private static Component find(Container c, Class type) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) {
                return cs[i];
            }
            if (cs[i] instanceof Container && find((Container) cs[i], type) != null) {
                return find((Container) cs[i], type);
            }
        }
        return null;
    }

    /** Two objects, a link and two messages on it, drawn by their tools; the last message's label. */
    private static LabelView drawCollaborationMessages(DiagramEditor editor) {
        Component canvas = editor.getDrawingPanel();
        CreateLinkMode link = new CreateLinkMode();
        link.setEditor(editor);
        for (int i = 0; i < 2; i++) {
            CreateClassifierRoleMode role = new CreateClassifierRoleMode();
            role.setEditor(editor);
            // The two roles are placed at x = 40 and x = 340, y = 40, and become the link's ends.
            role.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 40 + 300 * i, 40, 1, false, MouseEvent.BUTTON1));
            link.ends[i] = (IJomtPresentation) editor.getDiagram().getPresentations().get(i);
        }
        // The link runs from one role's centre to the other's.
        link.startPoint = centre((IRectPresentation) link.ends[0]);
        link.endPoint = centre((IRectPresentation) link.ends[1]);
        link.points.add(link.startPoint);
        link.finishRelation(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
            InputEvent.BUTTON1_DOWN_MASK, (int) link.endPoint.x, (int) link.endPoint.y, 1,
            false, MouseEvent.BUTTON1));
        render(editor);
        CreateMessageCLMode message = new CreateMessageCLMode();
        message.setEditor(editor);
        int x = (int) (link.startPoint.x + link.endPoint.x) / 2;
        for (int i = 0; i < 2; i++) {
            // Two messages at the link's middle x: one at the link's y and one 30 pixels above it.
            message.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
                InputEvent.BUTTON1_DOWN_MASK, x, (int) link.startPoint.y - 30 * i, 1, false,
                MouseEvent.BUTTON1));
        }
        render(editor);
        LabelView label = null;
        for (int i = 0; i < editor.getDrawingPanel().getHandles().size(); i++) {
            Object f = editor.getDrawingPanel().getHandles().get(i);
            // Keeps the last LabelView whose element is a message.
            if (f instanceof LabelView
                && ((LabelView) f).getHolder().getElement() instanceof UMessage) {
                label = (LabelView) f;
            }
        }
        return label;
    }

    @Test
    public void collaborationMessageClickedOnceKeepsTheNameGivenInThePropertyView() {
        onEdt(new Runnable() {
            public void run() {
                new CreateCollaborationDiagramFromPrjCommand().execute();
                DiagramEditor editor = AppContext.currentProject.getActiveEditor();
                Component canvas = editor.getDrawingPanel();
                LabelView label = drawCollaborationMessages(editor);
                UMessage model = (UMessage) label.getHolder().getElement();
                int labelX = (int) (label.pointX + label.boxWidth / 2);
                int labelY = (int) (label.pointY + label.boxHeight / 2);
                // a first click on the label selects it and opens no editor
                userClick(canvas, labelX, labelY);
                assertNull(editor.getEditingLabel());
                ToolController main = AppContext.currentProject.getToolController();
                main.getPresentation().setSize(300, 300);
                main.updateElement(model);
                UpdatingTextField name = (UpdatingTextField)
                    find(main.getPresentation().getTabPanel().getCurrentPanel(), UpdatingTextField.class);
                name.setText("alpha");
                // The name's action event applies it, and a click at y = 250 lands away from the
                // label.
                name.postActionEvent();
                userClick(canvas, labelX, 250);
                assertEquals("alpha", model.getNameString());
                // a second click on the selected label edits it
                userClick(canvas, labelX, labelY);
                userClick(canvas, labelX, labelY);
                assertEquals("alpha", editor.getEditingLabel().getText());
            }
        });
    }

    @Test
    public void collaborationMessageNameEmptiedLeavesTheDiagramUntilUndo() {
        onEdt(new Runnable() {
            public void run() {
                new CreateCollaborationDiagramFromPrjCommand().execute();
                DiagramEditor editor = AppContext.currentProject.getActiveEditor();
                LabelView label = drawCollaborationMessages(editor);
                Component canvas = editor.getDrawingPanel();
                int x = (int) (label.pointX + label.boxWidth / 2);
                int y = (int) (label.pointY + label.boxHeight / 2);
                userClick(canvas, x, y);
                ToolController main = AppContext.currentProject.getToolController();
                main.getPresentation().setSize(300, 300);
                main.updateElement(label.getHolder().getElement());
                UpdatingTextField name = (UpdatingTextField)
                    find(main.getPresentation().getTabPanel().getCurrentPanel(), UpdatingTextField.class);
                name.setText("beta");
                name.postActionEvent();
                // An empty name hides the label.
                name.setText("");
                name.postActionEvent();
                assertFalse(label.isVisible());
                // the hidden label takes no clicks: two on its place and one beside rename nothing
                userClick(canvas, x, y);
                userClick(canvas, x, y);
                userClick(canvas, x, 250);
                assertEquals("", ((UMessage) label.getHolder().getElement()).getNameString());
                // Undo reverts only the emptying, bringing back the visible label "beta".
                new UndoCommand().execute();
                assertTrue(label.isVisible());
                assertEquals("beta", label.getText());
            }
        });
    }

    /** A press and a release at the point, as the canvas hands them to the modes. */
    private static void userClick(Component canvas, int x, int y) {
        // Dispatched through the canvas, so its listeners hand the events to the active mode.
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            canvas.dispatchEvent(new MouseEvent(canvas, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK, x, y,
                1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void correctInvalidModelsLetsEveryOperationReturningALostTypeReturnVoid() {
        UClassifier a = (UClassifier) shown[0].getModel();
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        doc.beginTransaction();
        UClassifier gone = new SimpleClass(doc).createClass(root, "Gone");
        UParameter[] results = new UParameter[2];
        // Two operations, each with a return parameter typed by Gone.
        for (int i = 0; i < results.length; i++) {
            UOperation op =
                new JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation(doc).createOperation(a);
            JSimpleParameter result = new JSimpleParameter(doc);
            results[i] = result.createParameter(op, gone);
            result.setDirection(UParameterDirectionKind.RETURN);
        }
        // what a broken file leaves: a return type out of the store
        doc.removeEntity(gone);
        doc.commitTransaction();

        // The correction gives both return parameters the void type.
        new CorrectInvalidModelCommand().execute();
        assertSame(JUPrimitive.VOID, results[0].getType());
        assertSame(JUPrimitive.VOID, results[1].getType());
    }

    @Test
    public void attributeRenamedToOnlyAConstraintLeavesItAndTheStoreAsTheyWere() {
        doc.beginTransaction();
        final UAttribute total = new SimpleAttribute(doc).createAttribute(
            (UClassifier) shown[0].getModel(), JUPrimitive.INT, "total");
        doc.commitTransaction();
        final ModifyNameCommand rename = new ModifyNameCommand();
        rename.setModelElement(total);
        // A name made of a constraint alone.
        rename.setNewName("{frozen}");
        onEdt(new Runnable() {
            public void run() {
                rename.execute();
            }
        });
        // The name stays "total".
        assertEquals("total", total.getNameString());
        // no transaction is left open: the next edit can begin one
        doc.beginTransaction();
        doc.commitTransaction();
    }

    @Test
    public void closingTheExceptionListWithoutAPickKeepsTheOperationsExceptions() {
        final UClassifier a = (UClassifier) shown[0].getModel();
        final UClassifier b = (UClassifier) shown[1].getModel();
        doc.beginTransaction();
        JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation op =
            new JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation(doc);
        final UOperation run = op.createOperation(a);
        op.addRaisedSignal(a);
        op.addRaisedSignal(b);
        doc.commitTransaction();
        // the second row's class list opened and closed without a pick, on the event thread
        onEdt(new Runnable() {
            public void run() {
                ExceptionsPanel view = new ExceptionsPanel();
                view.setModelElement(run);
                view.ensureInitialized();
                view.refreshContents();
                view.exceptionTable.setRowSelectionInterval(1, 1);
                view.exceptionTable.editCellAt(1, 0);
                JComboBox box = (JComboBox) ((DefaultCellEditor) view.exceptionTable
                    .getColumnModel().getColumn(0).getCellEditor()).getComponent();
                // The class list of row 1 opens and closes without a pick.
                box.firePopupMenuWillBecomeVisible();
                box.firePopupMenuWillBecomeInvisible();
            }
        });
        // b stays the second exception.
        assertSame(b, run.getRaisedSignal().get(1));
    }

    @Test
    public void copyTakesTheBoxOfAnAssociationClassBesideAPathWhoseBoxWasDeleted() {
        final IUPresentation[][] parts = new IUPresentation[2][];
        for (int i = 0; i < 2; i++) {
            // Each association class runs from class 0 to class 1 and adds a path, a box and an
            // anchor. The boxes sit at (300, 100) and (300, 200).
            CreateAssociationClassCommand create = new CreateAssociationClassCommand();
            create.setDiagram(diagram);
            create.setSource(shown[0]);
            create.setTarget(shown[1]);
            AssociationClassPresentation box = new AssociationClassPresentation();
            box.setLocation(new Pnt2d(300, 100 + 100 * i));
            parts[i] = new IUPresentation[] {new AssociationPathPresentation(), box,
                new AssociationClassAnchorPresentation()};
            create.setPathPresentation((AssociationPathPresentation) parts[i][0]);
            create.setClassPresentation(box);
            create.setAnchorPresentation((AssociationClassAnchorPresentation) parts[i][2]);
            create.execute();
        }
        final DiagramEditor editor = openEditor(diagram);
        // the user deletes the second anchor, and its box with it, from the diagram, then picks
        // both classes and both paths, copies and pastes
        onEdt(new Runnable() {
            public void run() {
                // Deleting the second anchor takes its box with it, leaving 6 presentations: 2
                // classes, 2 paths, 1 anchor and 1 box.
                editor.selectPresentation(parts[1][2]);
                new DeleteFromDgmCommand().execute();
                List picked = Arrays.asList(new IUPresentation[] {shown[0], shown[1],
                    parts[0][0], parts[1][0]});
                List figures = new ArrayList();
                // Collects the figures of the two classes and both paths from the panel's handles.
                List all = editor.getDrawingPanel().getHandles();
                for (int i = 0; i < all.size(); i++) {
                    FigureComposite figure = (FigureComposite) all.get(i);
                    if (figure.getUserObject() instanceof ElementUserObject && picked.contains(
                            ((ElementUserObject) figure.getUserObject()).getPresentation())) {
                        figures.add(figure);
                    }
                }
                editor.selectItems((FigureComposite[]) figures.toArray(new FigureComposite[0]));
                new CopyCommand().execute();
                PasteCommand paste = new PasteCommand();
                paste.setPasteText("300,400");
                paste.execute();
            }
        });
        // the two classes, both paths, and the anchor and box that the first path needs
        List pasted = new ArrayList(diagram.getPresentations());
        // Six presentations before the paste, and six pasted: the 2 classes, the 2 paths, and the
        // anchor and box the first path needs.
        assertEquals(6 + 6, pasted.size());
        int boxes = 0;
        // The pasted presentations start at index 6, and exactly one of them is a box.
        for (int i = 6; i < pasted.size(); i++) {
            if (pasted.get(i) instanceof AssociationClassPresentation) {
                boxes++;
            }
        }
        assertEquals(1, boxes);
    }

    @Test
    public void searchDeleteWithNoRowSelectedKeepsTheResults() {
        ManagementView view = AppContext.currentProject.getManagementView();
        final SearchPanel panel = (SearchPanel) find(SwingUtilities.getWindowAncestor(
            ((MenuBarView) view.getCanvas()).getMainMenuBar()), SearchPanel.class, 0);
        panel.searchCombo.getEditor().setItem("Class");
        onEdt(new Runnable() {
            public void run() {
                panel.searchButton.doClick();
                panel.resultTable.clearSelection();
                // Delete with no row selected must keep both classes among the results.
                panel.deleteButton.doClick();
            }
        });
        assertTrue(panel.getResults().contains(shown[0].getModel()));
        assertTrue(panel.getResults().contains(shown[1].getModel()));
    }
}

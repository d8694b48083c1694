/*
 * Tests the project view's Structure tree on a new project, using ProjectFileJobTest's start-up
 * plus a class drawn at (40, 30) on the project's class diagram. The helpers run each step on the
 * event thread and then flush what it posted, so the tree and editors have caught up before any
 * assertion. Tree nodes are found through the tree model's findNode and selected by their paths.
 * Pop-up items are looked up by action command and clicked, or reached by a mouse event dispatched
 * to the tree.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.ComponentPlacer;
import unnamed.ContextMenuModel;
import unnamed.DiagramEditor;
import unnamed.JomtEntityStore;
import unnamed.ModelTreeController;
import unnamed.ModelTreeModel;
import unnamed.PopupMenuView;
import unnamed.ProjectViewEditor;

/**
 * The project tree (job 3) on a new project with a class drawn on its class diagram, with the
 * start-up of ProjectFileJobTest: the Structure tab follows the model, its selection is the
 * project view's selection, the pop-up items run on the selected node, a double-click opens a
 * diagram.
 */
public class ProjectTreeJobTest {

    private JomtEntityStore doc;
    private UPackage root;
    private ProjectViewEditor view;
    private JTree tree;
    private ModelTreeModel model;
    private UDiagram classDiagram;
    private UDiagram useCaseDiagram;
    /**
     * Its model is the class that the create command in setUp makes, and the tests read it back
     * through getModel().
     */
    private ClassifierPresentation shown = new ClassifierPresentation();

    @Before
    public void setUp() throws Exception {
        // This reuses the other class's start-up through an instance, since setUp is not static;
        // the temporary-folder rule plays no part here.
        new ProjectFileJobTest().setUp();
        EditingAidsJobTest.flushEvents();
        doc = AppContext.projectController.getCurrentProject().doc;
        root = (UPackage) doc.getEntry("ProjectModel");
        view = AppContext.currentProject.getOverviewWindow();
        tree = (JTree) ((ModelTreeController) view.getUmlSelection()).getTree();
        model = (ModelTreeModel) tree.getModel();
        // The loop assumes the new project holds a class diagram plus one other diagram. Any
        // diagram that is not a class diagram becomes useCaseDiagram, the last one found if there
        // are several.
        List diagrams = SimpleUmlUtil.getSimpleUml(root).getDiagrams(true);
        for (int i = 0; i < diagrams.size(); i++) {
            UDiagram d = (UDiagram) diagrams.get(i);
            if (d.getDiagramType().equals("Class Diagram")) {
                classDiagram = d;
            } else {
                useCaseDiagram = d;
            }
        }
        final CreateClassifierCommand create = new CreateClassifierCommand();
        create.setDiagram(classDiagram);
        shown.setLocation(new Pnt2d(40, 30));
        create.setPresentation(shown);
        // on the event thread, where the tree follows the model
        onEdt(new Runnable() {
            public void run() {
                create.execute();
            }
        });
    }

    private TreeNode parentNode(Object element) {
        // This fails when the element has no node, which is the case once the element has been
        // removed.
        return model.findNode((UModelElement) element).getParent();
    }

    private void select(final Object element) {
        onEdt(new Runnable() {
            public void run() {
                tree.setSelectionPath(new TreePath(model.findNode((UModelElement) element).getPath()));
            }
        });
    }

    /** Clicks the item on the event thread, as a user does, and lets what it posts run. */
    private static void click(ComponentPlacer popup, final String command) {
        // The item is found among the pop-up's sub-elements by its action command, and doClick(0)
        // fires it with no press delay.
        final JPopupMenu menu = (JPopupMenu) ((PopupMenuView) popup).getComponent();
        onEdt(new Runnable() {
            public void run() {
                ContextMenuModel.findMenuItem(menu.getSubElements(), command).doClick(0);
            }
        });
    }

    private static void onEdt(Runnable r) {
        EditingAidsJobTest.onEdt(r);
        // Flushing after the task lets whatever it posted to the event queue run before the caller
        // continues.
        EditingAidsJobTest.flushEvents();
    }

    private static DiagramEditor activeEditor() {
        return AppContext.currentProject.getActiveEditor();
    }

    @Test
    public void treeFollowsTheModelAndRunsItsItemsOnTheSelectedNode() {
        UClassifier cls = (UClassifier) shown.getModel();
        // Both the class and the diagram sit directly under the tree's root node.
        assertSame(model.getRoot(), parentNode(cls));
        assertSame(model.getRoot(), parentNode(classDiagram));

        select(cls);
        assertSame(cls, view.getSelectedModelElement());
        // The attribute is added to the class selected in the tree, and its node appears under the
        // class's node.
        click(view.getPresentation("ClassPopup"), "CreateAttributeFromPrj");
        assertEquals(1, cls.getStructuralFeatures().size());
        assertSame(model.findNode(cls), parentNode(cls.getStructuralFeatures().get(0)));

        select(root);
        click(view.getPresentation("DefaultModelPopup"), "CreatePackageFromPrj");
        UPackage pkg = null;
        // The package just made is taken as the last package among the root's owned elements.
        for (int i = 0; i < root.getAllOwnedElements().size(); i++) {
            if (root.getAllOwnedElements().get(i) instanceof UPackage) {
                pkg = (UPackage) root.getAllOwnedElements().get(i);
            }
        }
        assertSame(model.getRoot(), parentNode(pkg));

        final ModifyNameCommand rename = new ModifyNameCommand();
        rename.setModelElement(cls);
        rename.setNewName("Order");
        // on the event thread, where the tree and the property view of its selection follow
        onEdt(new Runnable() {
            public void run() {
                rename.execute();
            }
        });
        // The node's label follows the rename.
        assertEquals("Order", model.findNode(cls).toString());
        final UPackage removed = pkg;
        onEdt(new Runnable() {
            public void run() {
                doc.beginTransaction();
                SimpleUmlUtil.getSimpleUml(removed).remove();
                doc.commitTransaction();
            }
        });
        // Once the package is removed, the tree has no node for it.
        assertNull(model.findNode(pkg));

        select(classDiagram);
        click(view.getPresentation("DiagramPopup"), "OpenDiagramsFromPrj");
        assertSame(classDiagram, activeEditor().getDiagram());
        select(useCaseDiagram);
        onEdt(new Runnable() {
            public void run() {
                // A click count of 2, dispatched to the tree while the use-case diagram is
                // selected, opens that diagram's editor.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2,
                    false, MouseEvent.BUTTON1));
            }
        });
        assertSame(useCaseDiagram, activeEditor().getDiagram());
    }

    /**
     * Clone retries under the next counter only while the copy's name is taken; a package that
     * fails its check before any copy ends the command, rolled back, where it looped for good.
     */
    @Test(timeout = 60000)
    public void cloneItemRetriesATakenNameAndEndsOnAFailureNoNameMends() {
        // With "<name>_0" already taken, the clone is named "<name>_1" and keeps the original's
        // single attribute. After a second class with the original's name is added, the clone adds
        // nothing to the root package. The empty transaction at the end runs the store through one
        // more begin and commit once the clone is over.
        UClassifier cls = (UClassifier) shown.getModel();
        select(cls);
        click(view.getPresentation("ClassPopup"), "CreateAttributeFromPrj");
        addClass(cls.getNameString() + "_0");
        select(cls);
        click(view.getPresentation("ClassPopup"), "CloneModelFromPrj");
        // The copy the clone makes becomes the tree's selection, and is read from there.
        UClassifier copy = (UClassifier) view.getSelectedModelElement();
        assertEquals(cls.getNameString() + "_1", copy.getNameString());
        assertEquals(1, copy.getStructuralFeatures().size());

        addClass(cls.getNameString());
        int owned = root.getAllOwnedElements().size();
        select(cls);
        click(view.getPresentation("ClassPopup"), "CloneModelFromPrj");
        assertEquals(owned, root.getAllOwnedElements().size());
        doc.beginTransaction();
        doc.commitTransaction();
    }

    /** Adds a class of that name to the project's package, as a model already holding it. */
    private void addClass(final String name) {
        onEdt(new Runnable() {
            public void run() {
                doc.beginTransaction();
                new SimpleClass(doc).createClass(root, name);
                doc.commitTransaction();
            }
        });
    }

    @Test
    public void openDiagramRelatedDiagramAndHyperlinkItemsOpenTheirTargets() {
        // The test links the class to the use-case diagram by that diagram's id, then checks that
        // the tree's pop-up items open their targets: a package's diagram, the class's diagram
        // with its presentation selected, and each hyperlink.
        UClassifier cls = (UClassifier) shown.getModel();
        Hyperlink link = new Hyperlink();
        link.setType(Hyperlink.MODEL);
        link.setName(useCaseDiagram.getId());
        link.setOwner(cls);
        final AddHyperlinkCommand add = new AddHyperlinkCommand();
        add.setHyperlink(link);
        add.execute();

        select(root);
        ComponentPlacer popup = view.getPresentation("DefaultModelPopup");
        // openPackage fills the pop-up for the root package, where each diagram's item is
        // "OpenDiagramEditor%" followed by the diagram's hash code.
        view.openPackage(root, popup);
        JMenuItem open = ContextMenuModel.findMenuItem(
            ((JPopupMenu) ((PopupMenuView) popup).getComponent()).getSubElements(),
            "OpenDiagramEditor%" + useCaseDiagram.hashCode());
        final JMenuItem item = open;
        onEdt(new Runnable() {
            public void run() {
                item.doClick(0);
            }
        });
        assertSame(useCaseDiagram, activeEditor().getDiagram());

        select(cls);
        popup = view.getPresentation("ClassPopup");
        // Both calls fill the class pop-up. The item's command joins the diagram's hash code and
        // the presentation's id with "+", so it opens that diagram with that presentation
        // selected.
        view.openClassifier(cls, popup);
        view.openModelElement(cls, popup);
        click(popup, "OpenDiagramEditorWithTargetPresentation%" + classDiagram.hashCode() + "+"
            + shown.getId());
        assertSame(classDiagram, activeEditor().getDiagram());
        assertSame(shown, activeEditor().getSelectedPresentations()[0]);
        // The "%0" suffix picks the class's first hyperlink, which names the use-case diagram.
        click(popup, "OpenHyperlinkFromPrj%0");
        assertSame(useCaseDiagram, activeEditor().getDiagram());

        // A right-click on an attribute's row fills its hyperlink items too.
        click(view.getPresentation("ClassPopup"), "CreateAttributeFromPrj");
        UModelElement attribute = (UModelElement) cls.getStructuralFeatures().get(0);
        link = new Hyperlink();
        link.setType(Hyperlink.MODEL);
        link.setName(classDiagram.getId());
        link.setOwner(attribute);
        add.setHyperlink(link);
        // with the class diagram's editor open, on the event thread, which draws it
        onEdt(new Runnable() {
            public void run() {
                add.execute();
            }
        });
        // The attribute's row is made visible, and then a right-click, flagged as a pop-up
        // trigger, is sent 5 pixels inside its bounds, as a user would make it.
        final TreePath path = new TreePath(model.findNode(attribute).getPath());
        onEdt(new Runnable() {
            public void run() {
                tree.makeVisible(path);
                java.awt.Rectangle r = tree.getPathBounds(path);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0,
                    java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true,
                    MouseEvent.BUTTON3));
            }
        });
        // The right-click filled the attribute pop-up with the attribute's own hyperlink, which
        // names the class diagram.
        click(view.getPresentation("AttributePopup"), "OpenHyperlinkFromPrj%0");
        assertSame(classDiagram, activeEditor().getDiagram());
    }

    @Test
    public void presentationShownFromTheTreeIsSelectedForTheMenus() {
        // Opening the class diagram from the tree selects the class's presentation, which enables
        // the AlignTop menu item.
        UClassifier cls = (UClassifier) shown.getModel();
        select(cls);
        ComponentPlacer popup = view.getPresentation("ClassPopup");
        view.openClassifier(cls, popup);
        view.openModelElement(cls, popup);
        click(popup, "OpenDiagramEditorWithTargetPresentation%" + classDiagram.hashCode() + "+"
            + shown.getId());
        assertSame(shown, activeEditor().getSelectedPresentations()[0]);
        assertTrue(EditingAidsJobTest.menuItem("AlignTop").isEnabled());
    }
}

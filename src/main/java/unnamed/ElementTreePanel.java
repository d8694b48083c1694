package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel of the project view that shows the elements of a document as a tree. Subclasses build the
 * tree and hand over its controller and model. A ModelTreeModel follows the document's changes
 * itself; any other tree is filled again by refill on every change.
 */
public class ElementTreePanel extends ProjectViewPanel implements EntityStoreListener {

    /** The document shown. */
    public EntityStore document;

    private ModelTreeController treeController;

    private DefaultTreeModel treeModel;

    public ElementTreePanel(EntityStore store) {
        document = store;
    }

    /**
     * Keeps the controller of the tree; the tree's mouse and key events go to this panel's modes
     * through its mediator.
     */
    public void setTreeController(ModelTreeController controller) {
        treeController = controller;
        JTree tree = (JTree) controller.getTree();
        WindowMediator mediator = (WindowMediator) editor;
        tree.addMouseListener(mediator);
        tree.addMouseWheelListener(mediator);
        tree.addKeyListener(mediator);
    }

    /**
     * The mediator that hands the input events of the tree on to this panel.
     */
    public EditorMediator createListener() {
        return ModelRegistry.getInstance().createInputMediator();
    }

    /**
     * The controller of the tree, which also holds its selection.
     */
    public ModelTreeController getTreeController() {
        return treeController;
    }

    /**
     * Sets the tree model and fills it from the document.
     */
    public void setTreeModel(DefaultTreeModel model) {
        treeModel = model;
        attachDocument();
    }

    /**
     * Shows another document: the tree is emptied and filled from it.
     */
    public void setDocument(EntityStore store) {
        if (document != null) {
            document.removeEntityStoreListener(treeModel instanceof ModelTreeModel
                ? (EntityStoreListener) treeModel : this);
        }
        if (treeModel instanceof ModelTreeModel) {
            // The root stands for the new document's project model and stays its namespace node.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
            root.removeAllChildren();
            ((ModelTreeModel) treeModel).elementNodes.clear();
            UModel model = ModelTraversal.getProjectModel(store);
            root.setUserObject(new ElementUserObject(model));
            ((ModelTreeModel) treeModel).elementNodes.put(model, root);
        }
        document = store;
        attachDocument();
    }

    /**
     * Starts following the document and fills the tree from it.
     */
    public void attachDocument() {
        if (document == null) {
            return;
        }
        if (treeModel instanceof ModelTreeModel) {
            document.addEntityStoreListener((ModelTreeModel) treeModel);
            ((ModelTreeModel) treeModel).onDocumentOpened(document);
            treeModel.reload();
        } else {
            document.addEntityStoreListener(this);
            refill();
        }
    }

    public void entityChanged(EntityStoreEvent event) {
        refill();
    }

    /**
     * Fills the tree model again through fillTree.
     */
    public void refill() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        root.removeAllChildren();
        fillTree(root);
        treeModel.reload();
    }

    /**
     * Fills the root of a tree model that does not follow the document itself; does nothing here.
     */
    public void fillTree(DefaultMutableTreeNode root) {
    }

    /**
     * Shows the tree, scrolled, in this panel with the given controller.
     */
    public void showTree(ModelTreeController controller) {
        setTreeController(controller);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane((ModelTree) controller.getTree()), BorderLayout.CENTER);
        setComponentHandle(new ComponentView(panel));
    }

    /**
     * The user objects of the selected nodes, or null when none is selected.
     */
    public Object[] getObjects() {
        Object[] paths = treeController == null ? null : treeController.getSelectedObjects();
        if (paths == null || paths.length == 0) {
            return null;
        }
        List objects = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            Object node = ((TreePath) paths[i]).getLastPathComponent();
            if (node instanceof DefaultMutableTreeNode) {
                objects.add(((DefaultMutableTreeNode) node).getUserObject());
            }
        }
        return objects.toArray();
    }
}

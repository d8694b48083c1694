package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel of the project view that shows the elements of a document as a tree. Subclasses build the
 * tree and hand over its controller and model. A ModelTreeModel follows the document's changes
 * itself; any other tree model is filled again by fillTree on every change.
 */
public class DiagramPanel2 extends ElementTableModelBase implements EntityStoreListener {

    /** The document shown. */
    public EntityStore document;

    private ModelTreeController treeController;

    private DefaultTreeModel treeModel;

    public DiagramPanel2(EntityStore store) {
        document = store;
    }

    public void setTreeController(ModelTreeController controller) {
        treeController = controller;
    }

    /**
     * The view of the tree.
     */
    public JTreeView getTreeView() {
        return treeController;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Sets the tree model and fills it from the document.
     */
    public void setTreeModel(DefaultTreeModel model) {
        treeModel = model;
        attach();
    }

    /**
     * Shows another document: the tree is emptied and filled from it.
     */
    public void setDocument(EntityStore store) {
        if (document != null) {
            document.removeEntityStoreListener(treeModel instanceof ModelTreeModel
                ? (EntityStoreListener) treeModel : this);
        }
        ((DefaultMutableTreeNode) treeModel.getRoot()).removeAllChildren();
        if (treeModel instanceof ModelTreeModel) {
            ((ModelTreeModel) treeModel).elementNodes.clear();
        }
        document = store;
        attach();
    }

    private void attach() {
        if (document == null || treeModel == null) {
            return;
        }
        if (treeModel instanceof ModelTreeModel) {
            document.addEntityStoreListener((ModelTreeModel) treeModel);
            ((ModelTreeModel) treeModel).onDocumentOpened(document);
        } else {
            document.addEntityStoreListener(this);
            fillTree((DefaultMutableTreeNode) treeModel.getRoot());
        }
        treeModel.reload();
    }

    /**
     * Fills a tree that does not follow the document itself again.
     */
    public void entityChanged(EntityStoreEvent event) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        root.removeAllChildren();
        fillTree(root);
        treeModel.reload();
    }

    /**
     * Shows the tree of the model in this panel, scrolled, and sets it up as the panel's tree.
     */
    public void showTree(DefaultTreeModel model) {
        ModelTree tree = new ModelTree();
        tree.setModel(model);
        setTreeController(new ModelTreeController(tree));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        setLayoutTarget(new ComponentView(panel));
        setTreeModel(model);
    }

    /**
     * Fills the root of a tree model that does not follow the document itself; does nothing here.
     */
    public void fillTree(DefaultMutableTreeNode root) {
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

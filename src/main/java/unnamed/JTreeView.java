/*
 * Adapts a Swing JTree to the project view's tree interfaces, with selections passed in and out as
 * TreePath objects typed as Object. Tree nodes are DefaultMutableTreeNode instances. Each holds
 * either a String label or an ElementUserObject, and getModelElement and getNodePresentation
 * unwrap them into a model element or a presentation.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Each method forwards to the wrapped JTree, casting the component on every call.
 */
public class JTreeView extends JComponentAdapter implements TreeModelView, ProjectTreePane {
    public JTreeView(JTree component) {
        super(component);
    }

    /**
     * getTree and getTreeComponent both return the same wrapped component.
     */
    public Object getTree() {
        return component;
    }

    public Object getTreeComponent() {
        return component;
    }
    public TreeCellEditor getCellEditor() {
        return ((JTree)component).getCellEditor();
    }
    
    /**
     * Returns TreePath objects, not model elements; JTree gives null when nothing is selected.
     */
    public Object[] getSelectedObjects() {
        return ((JTree)component).getSelectionPaths();
    }
    
    /**
     * Each list entry must be a TreePath, or the cast throws. The new paths replace the current
     * selection, while a null list leaves the selection untouched.
     */
    public void setSelectedObjects(List paths) {
        if (paths == null) {
            return;
        }
        TreePath[] treePaths = new TreePath[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            treePaths[i] = (TreePath)paths.get(i);
        }
        ((JTree)component).setSelectionPaths(treePaths);
    }

    public boolean isEditing() {
        return ((JTree)component).isEditing();
    }

    public void setEditable(boolean editable) {
        ((JTree)component).setEditable(editable);
    }

    /**
     * This only toggles whether the tree is editable; it does not start or stop an edit.
     */
    public void setEditing(boolean editable) {
        setEditable(editable);
    }

    /**
     * Items here are the selected paths only, not every node in the tree.
     */
    public Object[] getItems() {
        return getSelectedObjects();
    }
    
    /**
     * Gives the TreePath under the point, or null when no row lies there.
     */
    public Object getNodeAt(int x, int y) {
        return ((JTree)component).getPathForLocation(x, y);
    }
    
    public void clearSelection() {
        ((JTree)component).clearSelection();
    }
    
    public void refresh() {
        component.repaint();
    }
    
    public void addSelectedObject(Object path) {
        ((JTree)component).addSelectionPath((TreePath)path);
    }
    
    public TreeCellRenderer getCellRenderer() {
        return ((JTree)component).getCellRenderer();
    }
    
    /**
     * The path of the node being edited, or null.
     */
    public Object getEditingPath() {
        return ((JTree)component).getEditingPath();
    }

    /**
     * The element of the node being edited; there must be one.
     */
    public Object getEditingElement() {
        return getModelElement(getEditingPath());
    }

    public Rectangle getVisibleRect() {
        return ((JTree)component).getVisibleRect();
    }
    
    /**
     * Uses the closest row, so a point below the last row still maps to the last row; -1 comes
     * back only when the tree has no rows.
     */
    public int getRowForLocation(int x, int y) {
        return ((JTree)component).getClosestRowForLocation(x, y);
    }
    public int getRowCount(){
    	return ((JTree)component).getRowCount();
    }
    public void scrollRowToVisible(int row) {
        ((JTree)component).scrollRowToVisible(row);
    }
    /**
     * Uses JTree's first selected path.
     */
    public Object getSelectedObject() {
        return getModelElement(((JTree)component).getSelectionPath());
    }
    
    /**
     * The path must be a TreePath whose last component is a DefaultMutableTreeNode.
     */
    public Object getModelElement(Object path){
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)((TreePath)path).getLastPathComponent();
        // String user objects are plain label nodes and are returned as-is. Any other user object
        // must be an ElementUserObject and yields its element.
        if(node.getUserObject() instanceof String){
            return node.getUserObject();
        }else{
            return ((ElementUserObject)node.getUserObject()).getElement();
        }
    }
    /**
     * Label nodes have no presentation, so they give null.
     */
    public Object getNodePresentation(Object path){
    	DefaultMutableTreeNode node =
    		(DefaultMutableTreeNode)((TreePath)path).getLastPathComponent();
    	if(node.getUserObject() instanceof String){
    		return null;
    	}else{
    		return ((ElementUserObject)node.getUserObject()).getPresentation();
    	}
    }
    /**
     * updateUI reinstalls the tree's look-and-feel delegate, which makes rows be measured and
     * drawn again.
     */
    public void updateTree() {
    	((JTree)component).updateUI();
    }
}

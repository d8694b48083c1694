package unnamed;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Each method ending in "2" forwards to the wrapped JTree, casting the component on every call.
 */
public class JTreeView extends JComponentAdapter implements TreeModelView, ProjectTreePane {
    public JTreeView(JTree component) {
        super(component);
    }

    public Object getTree() {
        return component;
    }
    public TreeCellEditor getCellEditor2() {
        return ((JTree)component).getCellEditor();
    }
    
    public Object[] getSelectionPaths2() {
        return ((JTree)component).getSelectionPaths();
    }
    
    public void setSelectionPaths2(List paths) {
        // A null list leaves the current selection unchanged. Every entry must be a TreePath.
        if (paths == null) {
            return;
        }
        TreePath[] treePaths = new TreePath[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            treePaths[i] = (TreePath)paths.get(i);
        }
        ((JTree)component).setSelectionPaths(treePaths);
    }

    public boolean isEditing2() {
        return ((JTree)component).isEditing();
    }

    public void setEditable2(boolean editable) {
        ((JTree)component).setEditable(editable);
    }
    
    public Object getPathForLocation2(int x, int y) {
        return ((JTree)component).getPathForLocation(x, y);
    }
    
    public void clearSelection2() {
        ((JTree)component).clearSelection();
    }
    
    public void repaintTree() {
        // Only repaints; updateTree instead rebuilds the UI delegate.
        component.repaint();
    }
    
    public void addSelectionPath2(Object path) {
        ((JTree)component).addSelectionPath((TreePath)path);
    }
    
    public TreeCellRenderer getCellRenderer2() {
        return ((JTree)component).getCellRenderer();
    }
    
    public Object getSelectionPath2() {
        return ((JTree)component).getSelectionPath();
    }
    
    public int getClosestRowForLocation2(int x, int y) {
        return ((JTree)component).getClosestRowForLocation(x, y);
    }
    public int getRowCount2(){
    	return ((JTree)component).getRowCount();
    }
    public void scrollToRow(int row) {
        ((JTree)component).scrollRowToVisible(row);
    }
    public Object getSelectedObject() {
        // JTree returns a null path when nothing is selected, so this needs an active selection.
        return getUserObject(((JTree)component).getSelectionPath());
    }
    
    public Object getUserObject(Object path){
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)((TreePath)path).getLastPathComponent();
        // String user objects are plain label nodes and are returned as-is. Any other user object
        // must be an ElementPresentation and yields its element.
        if(node.getUserObject() instanceof String){
            return node.getUserObject();
        }else{
            return ((ElementPresentation)node.getUserObject()).getElement();
        }
    }
    public Object getUserPresentation(Object path){
    	DefaultMutableTreeNode node =
    		(DefaultMutableTreeNode)((TreePath)path).getLastPathComponent();
    	if(node.getUserObject() instanceof String){
    		// Label nodes have no presentation behind them.
    		return null;
    	}else{
    		return ((ElementPresentation)node.getUserObject()).getPresentation();
    	}
    }
    public void updateTree() {
    	((JTree)component).updateUI();
    }
}

package unnamed;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree view contract. Nodes are addressed by their paths, and getNodeAt maps a point to a path.
 */
public interface TreeModelView extends JComponentHandle {
    TreeCellEditor getCellEditor();

    TreeCellRenderer getCellRenderer();

    Object[] getSelectedObjects();

    void setSelectedObjects(List paths);

    void addSelectedObject(Object path);

    void clearSelection();

    boolean isEditing();

    void setEditable(boolean editable);

    void setEditing(boolean editable);

    Object[] getItems();

    Object getEditingPath();

    Object getEditingElement();

    Object getNodeAt(int x, int y);

    int getRowForLocation(int x, int y);

    int getRowCount();

    void scrollRowToVisible(int row);

    Rectangle getVisibleRect();

    void refresh();

    /**
     * Nodes and model values are separate; this maps a path to the element of its node.
     */
    Object getModelElement(Object path);

    Object getNodePresentation(Object path);
}

package unnamed;

import java.util.List;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree view contract. Rows are addressed by index, and findRow maps a point to a row.
 */
public interface TreeModelView extends BoundedFigure {
    TreeCellEditor getCellEditor();

    Object[] getItems();

    boolean isEditable();

    void setEditable(boolean editable);

    void refresh();

    void reload();

    TreeCellRenderer getCellRenderer();

    int findRow(int x, int y);

    int getRowCount();

    void selectRow(int row);

    void setSelection(List items);

    Object getValueAt(int row, int column);

    void setValue(Object value);

    Object getSelectedValue();

    Object getRootValue();

    /**
     * Nodes and model values are separate; this maps a value to its node.
     */
    Object getNodeFor(Object value);

    Object getParentOf(Object node);

    void clearSelection();
}

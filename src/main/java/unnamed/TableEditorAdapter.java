/*
 * Presents a JTable through the grid model interface by forwarding each query to the table's
 * editing state and cell editors, and inherits visible-rect bounds and immediate repainting from
 * JComponentAdapter.
 */
package unnamed;

import javax.swing.JTable;

public class TableEditorAdapter extends JComponentAdapter implements GridModel {
    public TableEditorAdapter(JTable table) {
        super(table);
    }

    public int getRowCount() { return ((JTable)component).getEditingColumn(); }
    public int getColumnCount() { return ((JTable)component).getEditingRow(); }
    public Object getValueAt(int row, int column) {
        return ((JTable)component).getCellEditor(row, column);
    }
}

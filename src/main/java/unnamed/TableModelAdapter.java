/*
 * Adapts a Swing DefaultTableModel to RowTable by forwarding each call to it.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableModelAdapter implements RowTable {
    
    private DefaultTableModel model;
    
    public TableModelAdapter(DefaultTableModel model) {
        this.model = model;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }
    
    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }
    
    /**
     * Inserts a new row at the index and shifts later rows down; no existing row is replaced.
     */
    public void setRow(int row, Vector args) {
        model.insertRow(row, args);
    }

    public int getRowCount() {
        return model.getRowCount();
    }
    
    public void addEntry(String s, int row, int col) {
        model.setValueAt(s, row, col);        
    }

    /**
     * The argument is the new row count: rows from index count onward are dropped, and a larger
     * count adds empty rows.
     */
    public void removeRow(int count) {
        model.setRowCount(count);
    }
}

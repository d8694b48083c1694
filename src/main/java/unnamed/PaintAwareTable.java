/*
 * A JTable whose constructors all pass straight to JTable. Its paint override records that a paint
 * has happened by setting the painted flag.
 */
package unnamed;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PaintAwareTable extends JTable {

    private boolean painted = true;

    public PaintAwareTable() {
    }

    public PaintAwareTable(int rows, int cols) {
        super(rows, cols);
    }

    public PaintAwareTable(TableModel dataModel) {
        super(dataModel);
    }

    public PaintAwareTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public PaintAwareTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public PaintAwareTable(TableModel dataModel,
                           TableColumnModel columnModel) {
        super(dataModel, columnModel);
    }

    public PaintAwareTable(TableModel dataModel,
                           TableColumnModel columnModel,
                           ListSelectionModel selectionModel) {
        super(dataModel, columnModel, selectionModel);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The flag is set only after super.paint returns, so a paint that throws leaves it
        // unchanged.
        painted = true;
    }
}

package unnamed;

import java.util.Vector;

/**
 * A table of rows that the views fill by row and column.
 */
public interface RowTable {

    int getColumnCount();

    int getRowCount();

    Object getValueAt(int row, int column);

    /** Inserts the row at the index. */
    void setRow(int row, Vector values);

    void addEntry(String value, int row, int column);

    /** Sets the number of rows; later rows are dropped. */
    void removeRow(int count);
}

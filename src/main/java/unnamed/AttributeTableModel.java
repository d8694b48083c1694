package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the list panels. Only a Boolean (check) column is editable; rows can be sorted by
 * any column, elements by their names.
 */
public class AttributeTableModel extends DefaultTableModel {

    /** The column sorted by last, or -1. */
    private int sortColumn = -1;

    private boolean ascending = true;

    public AttributeTableModel(int rowCount) {
        super(rowCount, 0);
    }

    /**
     * @param data the rows; null gives an empty table
     */
    public AttributeTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /**
     * The class of the first value of the column, so Boolean columns show check boxes.
     */
    public Class getColumnClass(int column) {
        for (int i = 0; i < getRowCount(); i++) {
            Object value = getValueAt(i, column);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return getValueAt(row, column) instanceof Boolean;
    }

    /**
     * Sets the column that holds the elements and sorts the rows by it.
     */
    public void setNameColumnIndex(int column) {
        if (column >= 0) {
            sortByColumn(column);
        }
    }

    /**
     * Sorts the rows by the column in ascending order.
     */
    public void sortByColumn(int column) {
        sortColumn = column;
        ascending = true;
        sort();
    }

    /**
     * Sorts by the column; sorting again by the same column reverses the order.
     */
    public void toggleSortColumn(int column) {
        ascending = column == sortColumn ? !ascending : true;
        sortColumn = column;
        sort();
    }

    private void sort() {
        final int column = sortColumn;
        Collections.sort(getDataVector(), new Comparator() {
            public int compare(Object a, Object b) {
                int result = textOf(((Vector) a).get(column))
                    .compareToIgnoreCase(textOf(((Vector) b).get(column)));
                return ascending ? result : -result;
            }
        });
        fireTableDataChanged();
    }

    private static String textOf(Object value) {
        if (value instanceof UModelElement) {
            return ((UModelElement) value).getNameString();
        }
        return value == null ? "" : value.toString();
    }

    /**
     * Tells the table that every row may have changed.
     */
    public void refresh() {
        fireTableDataChanged();
    }
}

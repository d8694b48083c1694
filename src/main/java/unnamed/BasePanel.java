package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Base of the list panels: a table whose first column "C" is a check column. Subclasses fill
 * table, tableModel, scrollPane and columnNames; a click on the header sorts by that column.
 */
public class BasePanel extends JPanel implements MouseListener, ItemSource {

    /** Header of the column that holds the elements themselves. */
    public static final String NAME_COLUMN = getResourceString("Name");

    /** Header of the check column. */
    public static final String CHECK_COLUMN = "C";

    public JTable table = null;

    public AttributeTableModel tableModel = null;

    public JScrollPane scrollPane = null;

    public String[] columnNames = null;

    /** True when the checks of the rows may not be changed by selecting or deselecting all. */
    private boolean readOnly = false;

    public BasePanel() {
    }

    public BasePanel(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Returns the text of the key from the project view resource, or the key when it has none.
     */
    public static String getResourceString(String key) {
        try {
            return ResourceLoader.getProjectViewCache().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the index of the column with the header name, or -1 when there is none.
     */
    public static int getColumnIndex(JTable table, String name) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks every row.
     */
    public void selectAllRows() {
        setAllChecks(true);
    }

    /**
     * Unchecks every row.
     */
    public void deselectAllRows() {
        setAllChecks(false);
    }

    private void setAllChecks(boolean checked) {
        if (readOnly || table == null) {
            return;
        }
        int column = getColumnIndex(table, CHECK_COLUMN);
        if (column < 0) {
            return;
        }
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(Boolean.valueOf(checked), i, column);
        }
    }

    /** Unchecks every row (the list dialog's "deselect all"). */
    public void refresh() {
        deselectAllRows();
    }

    /** Checks every row (the list dialog's "select all"). */
    public void reset() {
        selectAllRows();
    }

    /**
     * Returns the elements of the name column in the checked rows.
     */
    public List getItems() {
        List items = new ArrayList();
        if (table == null) {
            return items;
        }
        int check = getColumnIndex(table, CHECK_COLUMN);
        int name = getColumnIndex(table, NAME_COLUMN);
        for (int i = 0; i < table.getRowCount(); i++) {
            if (check >= 0 && Boolean.TRUE.equals(table.getValueAt(i, check))) {
                items.add(table.getValueAt(i, name < 0 ? check + 1 : name));
            }
        }
        return items;
    }

    /**
     * A click on the header sorts the rows by that column, the next click in the other order.
     */
    public void mouseClicked(MouseEvent e) {
        if (!(e.getSource() instanceof JTableHeader) || tableModel == null) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        int column = header.columnAtPoint(e.getPoint());
        if (column != -1) {
            tableModel.toggleSortColumn(header.getTable().convertColumnIndexToModel(column));
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}

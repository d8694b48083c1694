/*
 * Each cell is painted by one text area reused across cells, with its text, font and colors reset
 * on every call, so no cell keeps the look of the last one drawn.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a use case description cell as wrapped text; the row grows to the tallest cell.
 */
public class DescriptionCellRenderer extends JTextArea implements TableCellRenderer {

    public DescriptionCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        // Fixing the width to the column's lets the preferred height below count the wrapped lines
        // at that width.
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        int height = getPreferredSize().height;
        // Rows only grow here: a row at 16 whose text wraps to 48 becomes 48, and later shorter
        // text leaves it at 48.
        if (height > table.getRowHeight(row)) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}

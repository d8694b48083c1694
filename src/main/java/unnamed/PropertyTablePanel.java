package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Scrolled table of names and values; the name column cannot be edited.
 */
public class PropertyTablePanel extends JPanel {

    private PropertyTable table;

    public PropertyTablePanel(TableModel model) {
        super(new BorderLayout());
        table = new PropertyTable(this, model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * The index of the name column.
     */
    public static int getNameColumn() {
        return 0;
    }
}

package unnamed;

import javax.swing.JTable;

/**
 * The operation tab of the subsystem pane.
 */
public class ClassOperationPanel extends RelationTablePanel {

    public JTable getOperationTable() {
        return table;
    }
}

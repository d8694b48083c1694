package unnamed;

import javax.swing.JTable;

/**
 * The operation tab of the subsystem pane.
 */
public class ClassOperationPanel extends ClassifierOperationPanel {

    public JTable getOperationTable() {
        return table;
    }
}

/*
 * Tabbed pane that holds a single ClassifierRolePanel, added when it is constructed.
 */
package unnamed;

public class ClassifierRoleTabbedPane extends ModelTabbedPane {
    public ClassifierRoleTabbedPane() {
        addPanel(new ClassifierRolePanel());
    }
}

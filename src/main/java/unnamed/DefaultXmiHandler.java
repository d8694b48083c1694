package unnamed;

/**
 * This tab panel holds only a ClassifierRolePanel, added at construction.
 */
public class DefaultXmiHandler extends ModelTabbedPane {
    public DefaultXmiHandler() {
        addPanel(new ClassifierRolePanel());
    }
}

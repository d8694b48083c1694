package unnamed;

/**
 * This tab panel holds only a ClassifierRolePanel, added at construction.
 */
public class DefaultXmiHandler extends TabPanelBase {
    public DefaultXmiHandler() {
        addPanel(new ClassifierRolePanel());
    }
}

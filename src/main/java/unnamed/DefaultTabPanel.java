/*
 * Builds a model tabbed pane and adds one DiagramNameProperty panel to it.
 */
package unnamed;

public class DefaultTabPanel extends ModelTabbedPane {
    
    public DefaultTabPanel() {
        super();
        addPanel(new DiagramNameProperty());
    }

}

package unnamed;

/**
 * Tabbed pane holding a single PartitionNamePanel.
 */
public class DefaultToolPanel extends ModelTabbedPane
{

    public DefaultToolPanel()
    {
        this.addPanel( new PartitionNamePanel() );
    }

}

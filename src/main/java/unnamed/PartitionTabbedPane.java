/*
 * A ModelTabbedPane that adds a PartitionNamePanel when constructed.
 */
package unnamed;

public class PartitionTabbedPane extends ModelTabbedPane
{

    public PartitionTabbedPane()
    {
        this.addPanel( new PartitionNamePanel() );
    }

}

/*
 * Tabbed property pane with a message property panel, then a common property panel.
 */
package unnamed;

public class CollaborationMessageTabbedPane extends ModelTabbedPane
{
    public CollaborationMessageTabbedPane()
    {
        addPanel(new MessagePropertyPanel());
        addPanel(new CommonPropertyPanel());
    }
}

package unnamed;

public class DefaultToolPalette extends ModelTabbedPane
{
    public DefaultToolPalette()
    {
        // Panels are added in this order, so the message panel comes first.
        addPanel(new MessagePropertyPanel());
        addPanel(new CommonPropertyPanel());
    }
}

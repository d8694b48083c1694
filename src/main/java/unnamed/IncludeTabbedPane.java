/*
 * Tabbed pane holding one include property panel, added at construction.
 */
package unnamed;

public class IncludeTabbedPane extends ModelTabbedPane
{
  public IncludeTabbedPane()
  {
    IncludePropertyPanel view = new IncludePropertyPanel();
    addPanel(view);
  }
}

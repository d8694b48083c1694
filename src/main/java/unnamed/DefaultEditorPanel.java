package unnamed;

public class DefaultEditorPanel extends ModelTabbedPane
{
  /**
   * Starts with a single IncludePropertyPanel added at construction.
   */
  public DefaultEditorPanel()
  {
    IncludePropertyPanel view = new IncludePropertyPanel();
    addPanel(view);
  }
}

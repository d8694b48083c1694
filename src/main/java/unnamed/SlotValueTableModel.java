package unnamed;

import javax.swing.table.DefaultTableModel;

public class SlotValueTableModel extends DefaultTableModel
{
  private final ElementPanelContent outer;

  public SlotValueTableModel(ElementPanelContent panel)
  {
    this.outer = panel;
  }
  /**
   * Only the column titled with the localized "Value" text can be edited.
   */
  public boolean isCellEditable(int row, int column) {
    String name = getColumnName(column);
    if (name.equals(AbstractModelElementPanel.getLocalizedString("Value")))
    {
      return true;
    }
    return false;
  }
}

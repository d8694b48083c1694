/*
 * Table model for slot values in which only the column headed by the localized "Value" string can
 * be edited.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

public class SlotValueTableModel extends DefaultTableModel
{
  private final ObjectPanel outer;

  public SlotValueTableModel(ObjectPanel panel)
  {
    this.outer = panel;
  }
  public boolean isCellEditable(int row, int column) {
    String name = getColumnName(column);
    if (name.equals(AbstractModelElementPanel.getLocalizedString("Value")))
    {
      return true;
    }
    return false;
  }
}

package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// Table whose name column is not editable
// 名前列を編集不可にするテーブルです。
public class PropertyTable extends JTable {

  private final PropertyTablePanel owner;

  public PropertyTable(PropertyTablePanel owner, TableModel model) {
      super(model);
      this.owner = owner;
  }

  /**
   * Examines the cell location to see if it can be editable or not
   * セルの位置を調べ、編集可能かそうでないか
   * @param r 行
   * @param c 列
   * @return 編集可能ならtrue
   */
  public boolean isCellEditable(int r, int c) {
      // Only the column that PropertyTablePanel reports as the name column is read-only. Every
      // other column, including any added later, is editable.
      if (c == PropertyTablePanel.getNameColumn()) {
          return false;
      } else {
          // 値列
          return true;
      }
  }

}

/*
 * Event that carries a source plus public row and column indexes. The shorter constructors chain
 * to the three-argument form, so any index not given is 0, and both indexes go through their
 * setters.
 */
package unnamed;

import java.util.EventObject;

public class RowColumnEvent extends EventObject
{

  public int rowIndex;
  public int columnIndex;

  public RowColumnEvent(Object source)
  {
    this(source, 0);
  }

  public RowColumnEvent(Object source, int row)
  {
    this(source, row, 0);
  }

  public RowColumnEvent(Object source, int row, int col)
  {
    super(source);
    setRowIndex(row);
    setColumnIndex(col);
  }

  public void setRowIndex(int row)
  {
    rowIndex = row;
  }

  public void setColumnIndex(int col)
  {
    columnIndex = col;
  }
}

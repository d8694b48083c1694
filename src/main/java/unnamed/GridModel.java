/*
 * Component handle exposing row and column counts and cell values.
 */
package unnamed;

/**
 * グリッドモデルです。
 * 
 */
public interface GridModel extends JComponentHandle {
    int getRowCount();

    int getColumnCount();

    Object getValueAt(int row, int column);
}

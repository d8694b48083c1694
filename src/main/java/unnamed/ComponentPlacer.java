package unnamed;

import java.awt.Component;

/**
 * 別のコンポーネント内への配置機能を提供します。
 */
public interface ComponentPlacer extends CommandSource {
    
    /**
     * 指定されたコンポーネント内の位置に配置します。
     * @param comp コンポーネント
     * @param x コンポーネント内の X 座標
     * @param y コンポーネント内の Y 座標
     */
    void placeComponent(Component comp, int x, int y);
    
    /**
     * このモデル要素を配置可能なモデル要素を格納したメニューを返します。
     * @return このモデル要素を配置可能なモデル要素を格納したメニューの配列
     */
    MenuItemHolder[] getItems();

    /**
     * 表示するかどうかを設定します。
     * @param visible true なら表示
     */
    void setAllEnabled(boolean visible);
    
}

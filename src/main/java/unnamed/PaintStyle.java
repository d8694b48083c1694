package unnamed;

import java.awt.Color;

/**
 * ペイントスタイル
 */
public abstract class PaintStyle {
    /// 色
    abstract public Color getColor();
    /// 線幅
    public int getWidth() { return(0); }
    /// レイヤー
    public int getLayer() { return(0); }
    /// インデックス（塗りつぶし用）
    public int getIndex() { return(0); }
}

package unnamed;

import java.awt.geom.AffineTransform;

public abstract class TransformHandler {

    /** 単位変換 */
    public static final AffineTransform IDENTITY = new AffineTransform();

    /** 変換オブジェクト */
    public AffineTransform savedTransform = null;

    public abstract void draw(GraphicsHandle g);

    /**
     * 変換を保存
     * 
     * @param g 描画先
     */
    public void save(GraphicsHandle g) {
        // restore writes back what save stored, which is null at first, so save must be called
        // first.
        savedTransform = g.getTransform();
    }

    /**
     * 変換を復元
     * 
     * @param g 描画先
     */
    public void restore(GraphicsHandle g) {
        g.setTransform(savedTransform);
    }

    /**
     * 現在の変換をリセット<br>
     * 
     * @param g 描画先
     */
    public static void resetTransform(GraphicsHandle g) {
        // The same IDENTITY object is shared by all callers and must not be modified.
        g.setTransform(IDENTITY);
    }
}

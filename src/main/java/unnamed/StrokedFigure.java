package unnamed;

import java.awt.BasicStroke;

/**
 * <pre>
 * 線種や太さを持つ図形を表現するクラス
 * <p>
 * </pre>
 */
public abstract class StrokedFigure
    extends Figure {

    /** 線のタイプ */
    public int dashStyle = 0;  //0 solid, 1 dot, 2 dash, 3 long dash
    /** 線の太さ */
    public int strokeWidth = 1;  //1 thin, 2 thick, 3, 4 extra thick
    /** 線間 */
    public int dashUnit = 1; // unit of dash length
    /** 強調表示か否か */
    public boolean highlighted = false;
    /** 細い線を表すBasicStrokeオブジェクト */
    public static BasicStroke thinStroke = new BasicStroke();
    /** 太い線を表すBasicStrokeオブジェクト */
    public static BasicStroke thickStroke = new BasicStroke(2.0f);

    public StrokedFigure() {
        super();
    }
    
    /**
     * 線の太さを規定する。
     * @param       int i:線の太さ。set size
     * @return      なし
     * @throws
     */
    public void setStrokeWidth(int i) {
        strokeWidth = i;
        lineWidth = i;
    }

    public void setLineWidth(float w) {
        setStrokeWidth(Math.round(w));
    }

    /**
     * 線の種類を規定する。
     * @param       int i:線の種類
     * @return      なし
     * @throws
     */
    public void setDashStyle(int i) {
        dashStyle = i;
    }

    /**
     * 線間を規定する。
     * @param       int i:線間
     * @return      なし
     * @throws
     */
    public void setDashUnit(int i) {
        dashUnit = i;
    }

    /**
     * オブジェクトの強調表示を設定する。
     * @param       boolean b:期待値
     * @return      なし
     * @throws
     */
    public void setHighlighted(boolean b) {
        this.highlighted = b;
    }

    /**
     * オブジェクトが強調表示か否かを返す。
     * @param       なし
     * @return      強調表示ならばtrue、それ以外false
     * @throws
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * {@inheritDoc}
     */
    public BasicStroke getStroke() {
        // Solid lines of width 1 and 2 reuse the shared static strokes. BasicStroke is immutable,
        // so every figure can share them.
        switch (dashStyle) {
        case 0:
            switch (strokeWidth) {
            case 1:
                return thinStroke;
            case 2:
                return thickStroke;
            default:
                return new BasicStroke(strokeWidth);
            }
        case 1:
            // The dash pattern scales with dashUnit: dot is {u, u}, dash {2u, u}, long dash {12u,
            // 6u}. For example, dashUnit 3 gives a long dash of 36 on and 18 off. Miter limit is
            // 10 and phase 0.
            return new BasicStroke(strokeWidth,
                                   BasicStroke.CAP_BUTT,
                                   BasicStroke.JOIN_MITER,
                                   10,
                                   new float[] {dashUnit, dashUnit},
                                   0);
        case 2:
            return new BasicStroke(strokeWidth,
                                   BasicStroke.CAP_BUTT,
                                   BasicStroke.JOIN_MITER,
                                   10,
                                   new float[] {2 * dashUnit, dashUnit},
                                   0);
        case 3:
            return new BasicStroke(strokeWidth,
                                   BasicStroke.CAP_BUTT,
                                   BasicStroke.JOIN_MITER,
                                   10,
                                   new float[] {12 * dashUnit, 6 * dashUnit},
                                   0);
        // Any other dashStyle reports an impossible action and returns null, so callers get no
        // stroke.
        default:
            Assertions.reportImpossibleAction();
            return null;
        }
    }

}

/*
 * Draws a note as a composite of two parts: a five-point body outline and a three-point polyline
 * for the folded top-right corner. setBounds derives both outlines from one rectangle with a fixed
 * fold of 10 units, and updateBoundsFromPresentation feeds it the location and size of the
 * attached NotePresentation. The setters forward to the parts, some to both parts and some only to
 * the body. The constructor calls createParts, which builds each part only while it is still null.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

/**
 * ノート図形の実装です。
 */
public class NoteFigure extends FigureComposite {

    /**
     * 本体
     */
    private NoteBody noteBody;

    /**
     * 折り返し部分の線
     */
    private PolylineFigure anchorLine;

    /**
     * 構築します。
     */
    public NoteFigure() {
        createParts();
    }

    /**
     * z-order を設定します。
     * 
     * @param order z-order
     */
    public void setOrder(int order) {
        super.setOrder(order);
        noteBody.setOrder(order);
        // The fold line gets an order one below the body's.
        anchorLine.setOrder(order - 1);
    }

    public void setPartsLayer(int layer) {
        noteBody.setLayer(layer);
        anchorLine.setLayer(layer);
    }

    /**
     * フラグを設定します。
     * @param flags フラグ
     */
    public void setFlags(int flags) {
        super.setFlags(flags);
        noteBody.setFlags(flags);
    }

    /**
     * 本体と折り返し線の部品を生成します。
     */
    public void createParts() {
        // The body is registered as a listener of this figure and of itself, and this figure
        // listens to the body, so events from the body reach stateChanged below.
        if (noteBody == null) {
            Pnt2d p1 = new Pnt2d();
            Pnt2d p2 = new Pnt2d();
            Pnt2d p3 = new Pnt2d();
            Pnt2d p4 = new Pnt2d();
            Pnt2d p5 = new Pnt2d();
            Pnt2d[] p = {p1, p2, p3, p4, p5};
            noteBody = new NoteBody(p);
            addListener((StateChangeListener) noteBody);
            noteBody.addListener((StateChangeListener) noteBody);
            noteBody.addListener((StateChangeListener) this);
            addSubordinate(noteBody);
        }

        if (anchorLine == null) {
            Pnt2d p1 = new Pnt2d();
            Pnt2d p2 = new Pnt2d();
            Pnt2d p3 = new Pnt2d();
            Pnt2d[] p = {p1, p2, p3};
            anchorLine = new PolylineFigure(p);
            addSubordinate(anchorLine);
        }
    }

    public void setPartsStyle(int styleFlags) {
        noteBody.setPartsStyle(styleFlags);
        anchorLine.setPartsStyle(styleFlags);
    }

    /**
     * このノート図形に関連づけられた表示オブジェクトの情報をもとに、
     * この図形形状の絶対座標矩形を更新します。
     */
    public void updateBoundsFromPresentation() {
        // The user object must be an ElementUserObject whose presentation is a NotePresentation,
        // or the casts fail.
        NotePresentation notePres =
                (NotePresentation) ((ElementUserObject) getUserObject()).
                getPresentation();
        Pnt2d topFigLeft = notePres.getLocation();
        double figWidth = notePres.getWidth();
        double figHeight = notePres.getHeight();

        setBounds(topFigLeft.x, topFigLeft.y, figWidth, figHeight);
    }

    /**
     * ノートの絶対座標矩形を設定します。
     * 
     * @param x1 絶対座標X
     * @param y1 絶対座標Y
     * @param x2 幅
     * @param y2 高さ
     */
    public void setBounds(double x1, double y1, double x2, double y2) {
        // For the arguments (0, 0, 100, 50), the body runs (0,0), (0,50), (100,50), (100,10),
        // (90,0), cutting off the top-right corner, and the fold line runs (100,10), (90,10),
        // (90,0). The existing point objects are updated in place and then set back.
        Pnt2d[] ps = noteBody.getPoints();
        ps[0].set(x1, y1);
        ps[1].set(x1, y1 + y2);
        ps[2].set(x1 + x2, y1 + y2);
        ps[3].set(x1 + x2, y1 + 10);
        ps[4].set(x1 + x2 - 10, y1);
        noteBody.setPoints(ps);

        Pnt2d[] p = anchorLine.getPoints();
        p[0].set(x1 + x2, y1 + 10);
        p[1].set(x1 + x2 - 10, y1 + 10);
        p[2].set(x1 + x2 - 10, y1);
        anchorLine.setPoints(p);
    }

    /**
     * 状態変化イベントを状態変化リスナに配布します。
     * 
     * @param evt 状態変化イベント
     */
    public void stateChanged(BooleanChangeEvent evt) {
        // Forwards the event to every listener of this figure, the body included.
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            StateChangeListener sl = (StateChangeListener) listeners.get(i);
            sl.stateChanged(evt);
        }
    }

    /**
     * このノートに適用される、線種、矢印などの指定のスタイルを
     * インデックスで設定します。
     * 
     * @param ix スタイルインデックス
     */
    public void setStyleIndex(int ix) {
        noteBody.setStyleIndex(ix);
    }

    /**
     * 描画スタイルを設定します。
     */
    public void applyStyle(PaintStyle style) {
        noteBody.setPaint(style);
    }

    /**
     * Fill settings go only to the body.
     */
    public void setFillColor(PaintStyle color) {
        noteBody.setFillColor(color);
    }

    public void setFillStyle(int index) {
        noteBody.setFillStyle(index);
    }

    public void setFilled(boolean b) {
        noteBody.setFilled(b);
    }

    /**
     * Line width, mode and style go to both parts, so the fold line matches the outline.
     */
    public void setLineWidth(int w) {
        noteBody.setLineWidth(w);
        anchorLine.setLineWidth(w);
    }

    public void setMode(int m) {
        noteBody.setMode(m);
        anchorLine.setMode(m);
    }

    public void setStyle(int m) {
        noteBody.setStyle(m);
        anchorLine.setStyle(m);
    }

    public void setVisibleFlag(boolean flag) {
        noteBody.setVisible(flag);
    }
}

/*
 * Draws a pseudo state as a rectangle shape plus a four-point handle figure whose points sit on
 * the midpoints of the rectangle's sides. The constructor wraps the presentation and its model in
 * an ElementUserObject holder, then builds the figures and syncs them with the presentation;
 * update repeats the sync while the presentation is valid. Each sync copies the depth, gives the
 * shape and the handle depths one and two less than the element's, reapplies style and layers, and
 * recomputes positions from the presentation's location and size. Forks and joins are filled with
 * palette colour 2.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

import java.util.Observable;

/**
 * 擬状態表現図のコンポーネントです。
 */
public class PseudoStateFigure extends StereotypedElementFigure {

    /**
     * 外周のシェイプです。
     */
    private PlainRectangleFigure shapeFigure;

    /**
     * 操作ハンドルです。
     */
    private NoteBody handleFigure;

    /**
     * 擬状態コンポーネントを構築します。
     * <p>
     * 
     * @param presentation
     *            擬状態表現
     */
    public PseudoStateFigure(IPseudoStatePresentation presentation) {
        super();
        // 要素表現を作成する
        ElementUserObject elementUserObject = new ElementUserObject(presentation
                .getModel(), presentation);
        // The holder must be set before buildShapes, because both creators read it and
        // getPresentation reaches the presentation through it.
        setHolder(elementUserObject);
        // 形状を構築する
        buildShapes();
        // 状態を復元する
        refreshFromPresentation();
    }

    /**
     * 変更通知を受け取ります。
     * <p>
     * 
     * @param o
     *            抽象モデル
     * @param arg
     *            変更属性
     */
    public void update(Observable o, Object arg) {
        // Changes to a presentation that reports itself invalid are ignored, and the figure keeps
        // its last state.
        if (!getPresentation().isValid()) {
            return;
        }
        refreshFromPresentation();

    }

    /**
     * 状態を復元します。
     * <p>
     */
    public void refreshFromPresentation() {
        setDepth(getPresentation().getDepth());
        // adjustDepth runs after setDepth so the shape and the handle follow the new element
        // depth.
        adjustDepth();
        // The creators return early once their field is set, so later calls only reapply style and
        // layers.
        buildShapes();
        // 位置と形状を更新する
        updateGeometry();

    }

    /**
     * 表示のＺオーダーを調整します。
     * <p>
     */
    public void adjustDepth() {

        int elementDepth = getDepth();

        shapeFigure.setDepth(elementDepth - 1);
        handleFigure.setDepth(elementDepth - 2);
    }

    /**
     * 形状を構築します。
     * <p>
     */
    private void buildShapes() {
        // Handles come first because createShape links handleFigure into the shape; in the other
        // order that link would receive null.
        createHandles();
        createShape();
        updateStyle();
        setLayers();

    }

    /**
     * 擬状態形状を作成します。
     * <p>
     */
    private void createShape() {
        if (shapeFigure == null) {
            ElementUserObject elementUserObject = getHolder();
            int elementDepth = getPresentation().getDepth();
            shapeFigure = new PlainRectangleFigure();
            shapeFigure.setResizeConstraint(0 | 1 | 4);
            shapeFigure.setHolder(elementUserObject);
            shapeFigure.setDepth(elementDepth - 1);
            shapeFigure.setLineWidth(0.0F);
            shapeFigure.addLinkedFigure((FigureElement) shapeFigure);
            shapeFigure.addLinkedFigure((FigureElement) this);
            shapeFigure.addLinkedFigure((FigureElement) handleFigure);
            addFigure(shapeFigure, true);
        }
    }

    /**
     * 操作ハンドルを作ります。
     * <p>
     */
    private void createHandles() {
        if (handleFigure == null) {
            ElementUserObject elementUserObject = getHolder();
            int elementDepth = getPresentation().getDepth();
            // The four points start empty; updateGeometry moves them to the side midpoints.
            Pnt2d[] points = {new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()}; // スケルトン
            handleFigure = new NoteBody(points);
            handleFigure.setHolder(elementUserObject);
            handleFigure.setDepth(elementDepth - 2);
            handleFigure.setHandleConstraint(2);
            handleFigure.setReshapable(true);
            addHandleFigure(handleFigure);
        }
    }

    /**
     * 表示特性値にしたがい表示を変更します。
     * <p>
     */
    public void updateStyle() {
        // 表示特性を適用する
        IPseudoStatePresentation presentation = getPresentation();
        // The body colour set from the presentation next is later overwritten for forks and joins.
        handleFigure.setLineStyle(2);
        // 擬状態形状
        handleFigure.setBodyColor(presentation.getBodyColor());
        handleFigure.setHandleFlags(7);
        shapeFigure.setBorderStyle(2);
        // A fork or a join is a black bar.
        if (presentation instanceof IForkPresentation || presentation instanceof IJoinPresentation) {
            // Forks and joins get the same palette entry for the shape's fill and the handle's
            // body, replacing the presentation's body colour.
            shapeFigure.setFillColor(colorPalette[2]);
            handleFigure.setBodyColor(colorPalette[2]);
        }

    }

    /**
     * レイヤに配置します。
     * <p>
     */
    public void setLayers() {
        handleFigure.setLayer(2);
        shapeFigure.setLayer(1);

    }

    /**
     * 自己の位置と形状を検知／補正します。
     * <p>
     */
    public void updateGeometry() {
        IPseudoStatePresentation presentation = getPresentation();

        // 絶対位置と寸法
        Pnt2d position = presentation.getLocation();

        double w = presentation.getWidth();
        double h = presentation.getHeight();
        
        shapeFigure.setOrigin(position.x, position.y);
        shapeFigure.setWidth(w);
        shapeFigure.setHeight(h);

        // 操作ハンドルの頂点は外接長方形の各辺の中点
        Pnt2d[] topoints = handleFigure.getPoints();
        // Example: location (100,40), width 20, height 60 give points (100,70), (110,40), (120,70)
        // and (110,100), the midpoints of the left, top, right and bottom sides.
        topoints[0].set(position.x, position.y + h / 2);
        topoints[1].set(position.x + w / 2, position.y);
        topoints[2].set(position.x + w, position.y + h / 2);
        topoints[3].set(position.x + w / 2, position.y + h);
        // The array returned by getPoints is changed in place and then handed back through
        // setPoints.
        handleFigure.setPoints(topoints);
    }

    /**
     * 自己の表現への参照を取得します。
     * <p>
     * 
     * @return 擬状態表現
     */
    private IPseudoStatePresentation getPresentation() {
        // Assumes an ElementUserObject that wraps an IPseudoStatePresentation.
        return ((IPseudoStatePresentation) getHolder()
                .getPresentation());
    }

    /**
     * 指定された長方形を受け入れるかどうかを返します。
     * <p>
     * 
     * @param rect
     *            包絡長方形
     * @return 受け入れ可否
     */
    public boolean acceptsRectangle(Rectangle2d rect) {
        // No rectangle is accepted before the shape exists.
        if (shapeFigure == null) {
            return false;
        }
        // An empty rectangle is accepted without a hit test; any other rectangle must intersect
        // the shape.
        if (!rect.isEmpty()) {
            if (!shapeFigure.intersects(rect)) {
                return false;
            }
        }
        return true;
    }
}

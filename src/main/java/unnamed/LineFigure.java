/*
 * Draws a line presentation as one MessageLine child figure that follows the presentation's depth,
 * end points, line type, arrows and color. The constructor wraps the presentation, creates the
 * line through ensureShape and then syncs it with refreshShape. Later observer updates repeat that
 * sync, but only while the presentation is valid. The child line is kept one depth below this
 * figure, and its style and z-order are reapplied on every ensureShape call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;

import java.util.Observable;

/**
 * 線の表示を管理するクラスです。
 */
public class LineFigure extends StereotypedShapeFigure {

    // 表示を行うMessageLineのインスタンス
    private MessageLine lineShape;

    public LineFigure(ILinePresentation pre) {

        // 親クラスにオブジェクトをセットします。
        setElement(new ElementUserObject(null, pre));

        // StereotypedShapeFigureクラスのdepthを設定します。
        int tempDepth = pre.getDepth();
        setDepth(tempDepth);

        // Figureを作成、更新します。
        ensureShape();
        // ensureShape must run before this call, because refreshShape reaches updateShapeDepth,
        // which uses lineShape before its own ensureShape call.
        refreshShape();
    }

    /**
     * MessageLineが未作成なら作成し、StereotypedShapeFigureクラスに登録します。
     * その後、スタイルとZOrderをセットします。
     */
    public void ensureShape() {

        ILinePresentation pre = (ILinePresentation)getElement().getPresentation();
        int d = pre.getDepth();
        Pnt2d[] pt = new Pnt2d[] {
            pre.getStartLocation(),
            pre.getEndLocation()
        };

        // The line is built only once. Later calls only reapply style and z-order, so changes to
        // the end points and depth come from refreshShape.
        if(lineShape == null) {

            lineShape = new MessageLine();
            lineShape.setPoints(pt);
            configureShape();
            lineShape.setFlags(0|1|0x100);
            // One below this figure's depth, the same offset that updateShapeDepth keeps later.
            lineShape.setDepth(d-1);
            lineShape.setElement(getElement());
            lineShape.setSelectable(true);
            // Both the line itself and this figure are registered as listeners on the line, so its
            // state changes reach both.
            lineShape.addListener((StateChangeListener)lineShape);
            lineShape.addListener((StateChangeListener)this);
            addFigure(lineShape,true);
        }

        setShapeStyle();
        setShapeZOrder();
    }

    /**
     * 線の配置・設定を行います。
     * 種類、線種、開始位置の矢印、終端位置の矢印、色をセットします。
     */
    public void configureShape() {
        ILinePresentation pre = (ILinePresentation)getElement().getPresentation();
        lineShape.setFigureType(5);
        lineShape.setLineType(pre.getLineType());
        lineShape.setArrow(0, pre.getStartArrow());
        lineShape.setArrow(1, pre.getEndArrow());
        lineShape.setLineColor(pre.getBodyColor());
    }

    /**
     * 線の表示スタイルをセットします。
     */
    public void setShapeStyle() {
        lineShape.setLineShape(2);
        lineShape.setLineStyle(2);
        lineShape.setShadowType(7);
   }

    /**
     * 線のZOrderをセットします。
     */
    public void setShapeZOrder() {
        lineShape.setZOrder(3);
    }

    /**
     * プレゼンテーションが有効な場合、MessageLineの表示を更新します。
     */
    public void update(Observable subject, Object argument) {

        ILinePresentation pre = (ILinePresentation)getElement().getPresentation();

        // An invalid presentation is skipped, and the line keeps its last drawn state.
        if(!pre.isValid()) {
            return;
        }

        refreshShape();
    }

    /**
     * MessageLineの深さ、位置、表示を更新します。
     */
    public void refreshShape() {
        // My depth may have changed.
        ILinePresentation pre = (ILinePresentation) getElement().getPresentation();
        int tempDepth = pre.getDepth();
        setDepth(tempDepth);
        updateShapeDepth();
        ensureShape();

        // Set the ends of the line.
        Pnt2d[] pt = new Pnt2d[]{
             pre.getStartLocation(),
             pre.getEndLocation()
         };
        // The end points are read again on every refresh, so a moved presentation is redrawn in
        // place.
        lineShape.setPoints(pt);
        configureShape();
    }

    /**
     * このFigureの深さを参照し、MessageLineにセットします。
     */
    public void updateShapeDepth() {
        int tempDepth = getDepth();
        lineShape.setDepth(tempDepth - 1);
     }

    /**
     * 矩形が空か、線が矩形に掛かる場合にtrueを返します。
     */
    public boolean acceptsRectangle(Rectangle2d r1) {
        // An empty rectangle is accepted even before the line exists. Otherwise the answer comes
        // only from the line's own intersection test.
        if(r1.isEmpty()) {
            return true;
        }

        // 線が作成済みか調べます。
        if(lineShape == null) {
            // なかった場合、falseを返却します。
            return false;
        }
        if (lineShape.intersects(r1)) {
            return true;
        }
        return false;
    }
}

/*
 * Draws a rectangle presentation as one plain rectangle child figure and keeps that child in step
 * with the presentation. The constructor wraps the model and presentation in a holder, builds the
 * child and then copies location, size and depth into it. update resyncs only while the
 * presentation is valid. Every sync resets depth, reapplies style and layer through initFigure,
 * and makes the child visible.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.util.Observable;

/**
 * 矩形プレゼンテーションの図形。
 *
 */
public class RectPresentationFigure extends StereotypedElementFigure {

    private PlainRectangleFigure figure;


    public RectPresentationFigure(IRectPresentation pres) {

        setHolder(new ElementUserObject(pres.getModel(), pres));
        initFigure();
        syncFromPresentation();
    }
    /**
     * 図形を初期化。
     */
    public void initFigure() {

        // The child is created only on the first call. Later calls skip creation and only reapply
        // style and layer, so geometry after that comes from syncFromPresentation.
        IRectPresentation pres = (IRectPresentation)
                getHolder().getPresentation();
        int depth = pres.getDepth();
        Pnt2d start = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();
        if (figure == null) {
            figure = new PlainRectangleFigure();
            figure.setOrigin(start.x, start.y);
            figure.setWidth(width);
            figure.setHeight(height);
            figure.setKind(1);
            // The combined flag value is 5.
            int flags = 0 | 1 | 4;
            figure.setFlags(flags);
            // The child sits one below the presentation's depth, so a depth of 5 gives the child
            // 4.
            figure.setDepth(depth - 1);
            figure.setPresentation(getHolder());
            // Both the child and this figure are registered as state change listeners on the
            // child.
            figure.addListener((StateChangeListener) figure);
            figure.addListener((StateChangeListener) this);
            addSubordinateFlagged(figure, true);
        }
        applyStyle();
        applyLayer();
    }

    /**
     * スタイルを適用。
     */
    public void applyStyle() {

        figure.setFillMode(2);
        figure.setBorderWidth(2);
        figure.setPaintStyle(colorPalette[2]);
        figure.setHitFilter(7);
    }

    /**
     * レイヤーを適用。
     */
    public void applyLayer() {

        figure.setLayer(3);
    }

    public void update(Observable o, Object arg) {

        IRectPresentation pres = (IRectPresentation)
                getHolder().getPresentation();
        if (!pres.isValid()) {
            return;
        }
        syncFromPresentation();
    }


    public void syncFromPresentation() {
        IRectPresentation pres = (IRectPresentation)
                getHolder().getPresentation();
        // updateDepth reads figure, so this method relies on initFigure having already run, as the
        // constructor arranges. The child's depth comes from getStackDepth after setDepth, not
        // from the presentation directly.
        setDepth(pres.getDepth());
        updateDepth();
        initFigure();
        Pnt2d start = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();
        figure.setOrigin(start.x, start.y);
        figure.setWidth(width);
        figure.setHeight(height);
        figure.setVisible(true);
    }
    /**
     * 図形の深さを自分の深さに合わせる。
     *
     */
    public void updateDepth() {

        int depth = getStackDepth();
        figure.setDepth(depth - 1);
    }


    public boolean acceptsRectangle(Rectangle2d bounds) {

        // Before the child exists nothing is accepted. An empty rectangle is accepted; otherwise
        // the test is delegated to the child's intersects.
        if (figure == null) {
            return false;
        }
        return bounds.isEmpty() || figure.intersects(bounds);
    }
}

/*
 * Draws a termination as a rectangle crossed by two diagonals, all placed from the presentation's
 * location, width and height. The constructor wraps the presentation in a user object, builds the
 * three child figures once and then refreshes. Later observer updates refresh again only while the
 * presentation is valid. A refresh takes this figure's order from the presentation's depth, gives
 * the rectangle that depth minus one and both diagonals that depth minus two, and then recomputes
 * the geometry.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * A pictorial representation of a TerminationPresentation.
 *
 */
public class TerminationFig extends StereotypedElementFigure {

    /** 右上から左下への対角線を表すポリライン。 */
    private PolylineFigure backDiagonal;

    /** 終点の四角を表す境界矩形。 */
    private PlainRectangleFigure boundsFig;

    /** 左上から右下への対角線を表すポリライン。 */
    private PolylineFigure forwardDiagonal;

    /**
     * Constructs a TerminationFig with the specified userObject.
     * @param presentation data node containing concrete syntax for UTermination
     */
    public TerminationFig(IUPresentation presentation) {
        ElementUserObject epn = new ElementUserObject(
                presentation.getModel(), presentation);
        this.setUserObject(epn);
        // createFigs must run before refresh, because refresh dereferences all three child
        // figures.
        createFigs();
        refresh();
    }

    /** 表示を更新する。プレゼンテーションが無効なら何もしない。
     * @param subject 監視対象
     * @param hint  付加情報
     */
    public void update(Observable subject, Object hint) {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        ITerminationPresentation presentation
                = (ITerminationPresentation) epn.getPresentation();

        // An invalid presentation leaves the figure as it was last drawn.
        if (!presentation.isValid()) {
            // このプレゼンテーションは無効化されているのでデータは提供しない。
            return;
        }
        refresh();
    }

    /**
     * depthを設定し、図形の配置を更新する。
     */
    public void refresh() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        ITerminationPresentation presentation
                = (ITerminationPresentation) epn.getPresentation();
        setOrder(presentation.getDepth());
        adjustDepth();
        updateGeometry();
    }

    /**
     * Adjusts the Z-order (depth) of the components.
     */
    public void adjustDepth() {
        // For example, a presentation depth of 5 gives the rectangle order 4 and each diagonal
        // order 3. This replaces the -2 order the diagonals were given at creation.
        int depth = getOrder();
        boundsFig.setOrder(depth - 1);
        forwardDiagonal.setOrder(depth - 2);
        backDiagonal.setOrder(depth - 2);
    }


    private void createFigs() {
        // The diagonals are created before the rectangle because createBoundsFig registers both of
        // them as listeners on it, so they must already exist.
        createForwardDiagonal();
        createBackDiagonal();
        createBoundsFig();
        configureLines();
        setLineStyles();
    }

    /**
     * 境界線をあらわす四角形図形を用意する。
     */
    private void createBoundsFig() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        ITerminationPresentation presentation
                = (ITerminationPresentation) epn.getPresentation();
        int depth = presentation.getDepth();
        // Each create method builds its figure only when the field is null, so a repeated call
        // leaves the existing figure untouched.
        if (null == boundsFig) {

            boundsFig = new PlainRectangleFigure();
            boundsFig.setHitFilter(0 | 1 | 4);
            boundsFig.setUserObject(epn);
            boundsFig.setOrder(depth - 1);
            boundsFig.setLineWidth(0.0F); // 線の太さ
            boundsFig.addListener(boundsFig);
            boundsFig.addListener(this);
            // Both diagonals are registered to listen to the rectangle, along with the rectangle
            // itself and this figure.
            boundsFig.addListener(forwardDiagonal);
            boundsFig.addListener(backDiagonal);
            this.addSubordinateFlagged(boundsFig, true);
        }
    }

    private void createBackDiagonal() {
        if (null == backDiagonal) {
            // Two placeholder points are set here. updateGeometry overwrites their coordinates on
            // every refresh.
            Pnt2d[] points = {new Pnt2d(), new Pnt2d()};
            backDiagonal = new PolylineFigure();
            backDiagonal.setPoints(points);
            backDiagonal.setLayer(2);
            backDiagonal.setOrder(-2);
            this.addSubordinate(backDiagonal);
        }
    }

    private void createForwardDiagonal() {
        if (null == forwardDiagonal) {
            Pnt2d[] points = {new Pnt2d(), new Pnt2d()};
            forwardDiagonal = new PolylineFigure();
            forwardDiagonal.setPoints(points);
            forwardDiagonal.setLayer(2);
            forwardDiagonal.setOrder(-2);
            this.addSubordinate(forwardDiagonal);
        }
    }

    /**
     * 線のスタイルを指定。
     */
    public void configureLines() {
        forwardDiagonal.setStrokeWidth(2);
        forwardDiagonal.setLineJoin(2);
        forwardDiagonal.setDashStyle(7);
        backDiagonal.setStrokeWidth(2);
        backDiagonal.setLineJoin(2);
        backDiagonal.setDashStyle(7);
        boundsFig.setLineJoin(2);
    }

    /**
     * 対角線のフラグを指定。
     */
    public void setLineStyles() {
        forwardDiagonal.setFlags(2);
        backDiagonal.setFlags(2);
    }


    public void updateGeometry() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        ITerminationPresentation presentation
                = (ITerminationPresentation) epn.getPresentation();
        Pnt2d p = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();

        boundsFig.setOrigin(p.x, p.y);
        boundsFig.setWidth(width);
        boundsFig.setHeight(height);

        // The arrays returned by getPoints are changed in place and then set back. Only indexes 0
        // and 1 are written, matching the two points created for each diagonal.
        Pnt2d[] foo = forwardDiagonal.getPoints();
        foo[0].set(p.x, p.y);
        // For example, location (10, 20), width 30 and height 40 give a forward diagonal from (10,
        // 20) to (40, 60) and a back diagonal from (40, 20) to (10, 60).
        foo[1].set(p.x + width, p.y + height);
        forwardDiagonal.setPoints(foo);

        Pnt2d[] bar = backDiagonal.getPoints();
        bar[0].set(p.x + width, p.y);
        bar[1].set(p.x, p.y + height);
        backDiagonal.setPoints(bar);
    }
}

/*
 * Draws an edge between topics as a cubic curve in one of two forms, chosen by the presentation's
 * shape style: a plain curve for "bezier" and "linear", or a closed two-curve figure for
 * "sharpBezier" and "sharpLinear". rebuildFigures creates both forms lazily and keeps them;
 * activeFigure holds whichever one is currently attached as a subordinate and listener. On each
 * valid update, refreshGeometry re-reads the first two points and the source and target
 * inclinations, swaps the active form out and back in with new geometry, and applies line width
 * and folding visibility. The constructor sets the user object first because every other method
 * reads the presentation from it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.util.Observable;

public class EdgeFigure extends StereotypedElementFigure {

    /**
     * Open curve used for the "bezier" and "linear" shapes.
     */
    private CubicCurveFigure bezierFigure;

    /**
     * Closed figure spanning two curves, used for the "sharpBezier" and "sharpLinear" shapes.
     */
    private GSharpCurve offsetBezierFigure;

    /**
     * The attached form; it stays null, or keeps its previous form, when the shape is none of the
     * four names.
     */
    private CubicCurveFigure activeFigure;

    public EdgeFigure(IMMEdgePresentation presentation) {
        setUserObject(new ElementUserObject(null, presentation));
        setOrder(presentation.getDepth());
        rebuildFigures();
        refreshGeometry();
    }

    /**
     * A disabled edge ignores selection, and an unchanged value does nothing; otherwise the shadow
     * follows the selection.
     */
    public void setSelected(boolean selection) {
        if (!isEnabled()) {
            return;
        }

        if (isSelected() == selection) {
            return;
        }

        super.setSelected(selection);
        setShadow(selection);
    }

    public void stateChanged(BooleanChangeEvent event) {
        boolean selected = event.getValue();

        // Events matching the current state are skipped, so repeated notifications from the curve
        // do not select it again.
        if (isSelected() == selected) {
            return;
        }

        setSelected(selected);
    }

    public void rebuildFigures() {
        IMMEdgePresentation presentation = (IMMEdgePresentation)((ElementUserObject)getUserObject()).getPresentation();
        int depth = presentation.getDepth();
        // Scratch array holding the start point, the source control point, the target control
        // point and the end point.
        Pnt2d[] p = new Pnt2d[4];
        Pnt2d[] points = presentation.getPoints();

        // With fewer than two points, nothing is created or swapped.
        if ((points == null) || (points.length < 2)) {
            return;
        }

        if (bezierFigure == null) {
            p[0] = points[0];
            p[1] = presentation.getSourceInclination();
            p[2] = presentation.getTargetInclination();
            // Only the first two presentation points are used; any further points are ignored.
            p[3] = points[1];
            bezierFigure = new CubicCurveFigure(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
            bezierFigure.setStyleFlags(1 | 0x100);
            bezierFigure.setOrder(depth - 1);
            bezierFigure.setLineWidth(PresentationStyles.getLineWidth(presentation));
            bezierFigure.setUserObject(getUserObject());
            bezierFigure.setSelectable(true);
            bezierFigure.setHighlightable(true);
            bezierFigure.setPickable(true);
            bezierFigure.addListener(this);
        }

        // The initial sharp geometry shifts only the start and first control point right by
        // lineWidth; c1 is 0, so the other points coincide. refreshGeometry recomputes all of
        // them.
        if (offsetBezierFigure == null) {
            int lineWidth = PresentationStyles.getLineWidth(presentation);
            int c1 = 0;
            p[0] = points[0];
            p[1] = presentation.getSourceInclination();
            p[2] = presentation.getTargetInclination();
            p[3] = points[1];
            offsetBezierFigure = new GSharpCurve(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y, p[0].x + lineWidth, p[0].y, p[1].x + lineWidth, p[1].y, p[2].x + c1, p[2].y, p[3].x, p[3].y);
            offsetBezierFigure.setStyleFlags(1 | 0x100);
            offsetBezierFigure.setOrder(depth - 1);
            offsetBezierFigure.setLineWidth(PresentationStyles.getLineWidth(presentation));
            offsetBezierFigure.setUserObject(getUserObject());
            offsetBezierFigure.setSelectable(true);
            offsetBezierFigure.setHighlightable(true);
            offsetBezierFigure.setPickable(true);
            offsetBezierFigure.setClosed(true);
            offsetBezierFigure.addListener(this);
        }

        // The old form is detached before the new choice, so only one form is attached at a time.
        if (activeFigure != null) {
            removeSubordinate(activeFigure);
            removeListener(activeFigure);
        }

        if (PresentationStyles.getShapeOrDefault(presentation).equals("bezier") || PresentationStyles.getShapeOrDefault(presentation).equals("linear")) {
            activeFigure = bezierFigure;
        } else if (PresentationStyles.getShapeOrDefault(presentation).equals("sharpBezier") || PresentationStyles.getShapeOrDefault(presentation).equals("sharpLinear")) {
            activeFigure = offsetBezierFigure;
        }

        addSubordinateFlagged(activeFigure, true);
        addListener(activeFigure);
        setFlags(2);
        configureFigure();
        setLayer();
    }

    /**
     * Empty hook, called by refreshGeometry after rebuilding.
     */
    public void onLayoutChanged() {
    }

    public void configureFigure() {
        IMMEdgePresentation presentation = (IMMEdgePresentation)((ElementUserObject)getUserObject()).getPresentation();
        activeFigure.setStrokeMode(2);
        activeFigure.setLineStyle(2);
        activeFigure.setFillStyle(7);
        // Fill and line both take the presentation's line color.
        activeFigure.setFillColor(PresentationStyles.getLineColor(presentation));
        activeFigure.setLineColor(PresentationStyles.getLineColor(presentation));
    }

    public void setLayer() {
        activeFigure.setPaintLayer(3);
    }

    public void update(Observable source, Object arg) {
        IMMEdgePresentation presentation = (IMMEdgePresentation)((ElementUserObject)getUserObject()).getPresentation();

        if (!presentation.isValid()) {
            return;
        }

        refreshGeometry();
    }

    public void refreshGeometry() {
        IMMEdgePresentation presentation = (IMMEdgePresentation)((ElementUserObject)getUserObject()).getPresentation();
        Pnt2d[] points = presentation.getPoints();
        // An edge not yet on a diagram, or with fewer than two points, is left unchanged.
        if ((presentation.getDiagram() == null) || (points == null) || (points.length < 2)) {
            return;
        }
        setOrder(presentation.getDepth());
        // adjustDepth dereferences activeFigure, which the constructor's earlier rebuildFigures
        // call sets.
        adjustDepth();
        rebuildFigures();
        onLayoutChanged();

        Pnt2d[] p = new Pnt2d[4];

        // The active form is detached here and reattached below after its geometry changes, since
        // the shape may have changed.
        removeSubordinate(activeFigure);
        removeListener(activeFigure);

        if (PresentationStyles.getShapeOrDefault(presentation).equals("bezier") || PresentationStyles.getShapeOrDefault(presentation).equals("linear")) {
            p[0] = points[0];
            p[1] = presentation.getSourceInclination();
            p[2] = presentation.getTargetInclination();
            p[3] = points[1];
            bezierFigure.setCurve(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
            activeFigure = bezierFigure;
        } else if (PresentationStyles.getShapeOrDefault(presentation).equals("sharpBezier") || PresentationStyles.getShapeOrDefault(presentation).equals("sharpLinear")) {
            int lineWidth = PresentationStyles.getLineWidth(presentation);
            int c1 = 0;
            // c1 offsets the target control point: half the line width for "sharpBezier" (width 5
            // gives 2 by integer division) and 0 for "sharpLinear".
            if (PresentationStyles.getShapeOrDefault(presentation).equals("sharpBezier")) {
                c1 = lineWidth / 2;
            }
            p[0] = points[0];
            p[1] = presentation.getSourceInclination();
            p[2] = presentation.getTargetInclination();
            p[3] = points[1];

            // Ends closer vertically than the line width are treated as horizontal and get a
            // downward y offset. For example, ends (0,10) and (100,12) with width 4 differ by 2,
            // so the second curve starts at (0,14). The end point is shared in every branch, so
            // the figure narrows to it.
            if (Math.abs(points[0].y - points[1].y) < lineWidth) {
                offsetBezierFigure.setCurve(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
                offsetBezierFigure.setControlPoints(p[0].x, p[0].y + lineWidth, p[1].x, p[1].y + lineWidth, p[2].x, p[2].y + c1, p[3].x, p[3].y);
            } else if (points[0].x < points[1].x) {
                offsetBezierFigure.setControlPoints(p[0].x - lineWidth, p[0].y, p[1].x - lineWidth, p[1].y, p[2].x - c1, p[2].y, p[3].x, p[3].y);
                offsetBezierFigure.setCurve(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
            } else {
                offsetBezierFigure.setCurve(p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
                offsetBezierFigure.setControlPoints(p[0].x + lineWidth, p[0].y, p[1].x + lineWidth, p[1].y, p[2].x + c1, p[2].y, p[3].x, p[3].y);
            }
            activeFigure = offsetBezierFigure;
        }

        addSubordinateFlagged(activeFigure, true);
        addListener(activeFigure);
        setFlags(2);
        activeFigure.setLineWidth(PresentationStyles.getLineWidth(presentation));
        IMMTopicPresentation parentTopic = presentation.getParentTopic();
        // The edge is hidden while its parent topic is folded; with no parent topic, visibility is
        // left as it is.
        if (parentTopic != null) {
            activeFigure.setVisible(!parentTopic.isParentFolded());
        }
    }

    public void adjustDepth() {
        int depth = getOrder();
        activeFigure.setOrder(depth - 1);
    }

    public boolean acceptsRectangle(Rectangle2d rect) {
        // An empty rectangle always matches; otherwise only a hit on the attached form counts.
        if (rect.isEmpty()) {
            return true;
        }

        if (activeFigure == null) {
            return false;
        }

        if (activeFigure.hitTest(rect)) {
            return true;
        }

        return false;
    }
}

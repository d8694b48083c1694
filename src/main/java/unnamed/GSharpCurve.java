/*
 * A closed figure outlined by two cubic curves: the inherited curve and curve2. Both are appended
 * into one GeneralPath, which is closed and returned as the shape for every index. Each setter
 * rebuilds the path and the bounds.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class GSharpCurve extends CubicCurveFigure
{
    /**
     * Field initializers run after super(), so path is still null if setCurve runs inside the
     * superclass constructor; rebuildPath checks for this.
     */
    private GeneralPath path = new GeneralPath();
    private CubicCurve2d curve2 = new CubicCurve2d();

    public static final BasicStroke STROKE = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10F, null, 0.0F);

    public GSharpCurve(double x1, double y1, double ctrlx1, double ctrly1, double ctrlx2, double ctrly2, double x2, double y2, double x2b, double y2b, double ctrlx2b, double ctrly2b,
                       double ctrlx1b, double ctrly1b, double x1b, double y1b)
    {
        super(x1, y1, ctrlx1, ctrly1, ctrlx2, ctrly2, x2, y2);
        setControlPoints(x2b, y2b, ctrlx2b, ctrly2b, ctrlx1b, ctrly1b, x1b, y1b);
    }

    public void setCurve(double x1, double y1, double ctrlx1, double ctrly1, double ctrlx2, double ctrly2, double x2, double y2)
    {
        super.setCurve(x1, y1, ctrlx1, ctrly1, ctrlx2, ctrly2, x2, y2);
        rebuildPath();
    }

    public void setControlPoints(double x2, double y2, double ctrlx2, double ctrly2, double ctrlx1, double ctrly1, double x1, double y1)
    {
        // The arguments arrive end point first and are stored reversed, so curve2 runs from (x1,
        // y1) to (x2, y2).
        curve2.setCurve(x1, y1, ctrlx1, ctrly1, ctrlx2, ctrly2, x2, y2);
        rebuildPath();
    }

    private void rebuildPath()
    {
        // Skips rebuilding while path is not yet initialized, which also avoids touching curve2
        // before it exists.
        if (path != null)
        {
            setSortKey(1);
            path.reset();
            // With connect set to true, a line segment joins the end of curve to the start of
            // curve2 when the two points differ.
            path.append(curve, true);
            path.append(curve2, true);
            path.closePath();
            updateBounds();
        }
    }

    public Shape getShape(int i)
    {
        return path;
    }

    public BasicStroke getStroke()
    {
        return STROKE;
    }

    public String toString()
    {
        return "GSharpCurve";
    }

    public StrokedFigure copy()
    {
        // Passes curve2's points in the constructor's end-first order, so the copy gets the same
        // curve2.
        return new GSharpCurve(curve.x1, curve.y1, curve.ctrlx1, curve.ctrly1, curve.ctrlx2, curve.ctrly2, curve.x2, curve.y2, curve2.x2, curve2.y2, curve2.ctrlx2, curve2.ctrly2,
                curve2.ctrlx1, curve2.ctrly1, curve2.x1, curve2.y1);
    }
}

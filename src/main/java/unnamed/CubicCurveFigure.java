/*
 * A stroked figure made of one cubic curve from a start point through two control points to an end
 * point. It stores the end points as its two points and records their absolute horizontal and
 * vertical spans. Hit tests draw on one offscreen Graphics2D shared by every instance.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class CubicCurveFigure extends StrokedFigure {

	public CubicCurveFigure(double sx, double sy, double cx, double cy, double dx,
		double dy, double tx, double ty) {
		super();
		curve = new CubicCurve2d();
		setCurve(sx, sy, cx, cy, dx, dy, tx, ty);
	}

	/**
	 * The spans ignore the control points. For example, start (10,40) and end (4,10) give deltaX 6
	 * and deltaY 30. The points array is allocated once and reused on later calls.
	 */
	public void setCurve(double sx, double sy, double cx, double cy, double dx,
	    double dy, double tx, double ty) {
		curve.setCurve(sx, sy, cx, cy, dx, dy, tx, ty);
		deltaX = tx - sx;
		if (deltaX < 0.0)
			deltaX = -deltaX;
		deltaY = ty - sy;
		if (deltaY < 0.0) {
			deltaY = -deltaY;
		}
		moveTo(sx, sy);
		if (points == null) {
			points = new Pnt2d[2];
		}
		points[0] = new Pnt2d(sx, sy);
		points[1] = new Pnt2d(tx, ty);
		updateBounds();
	}

	public void moveTo(double dx, double dy) {
		super.moveTo(dx, dy);
	}

	public int getShapeCount() {
		return 1;
	}

	public Shape getShape(int index) {
		return curve;
	}

	public Pnt2d[] getPoints() {
		return points;
	}

	public String toString() {
		return "GCurve";
	}

	public CubicCurve2d curve;

	public Pnt2d[] points;

	public double deltaX = 0.0;

	public double deltaY = 0.0;

	private static final BufferedImage image = new BufferedImage(10, 10,
			BufferedImage.TYPE_INT_RGB);

	private static final Graphics2D graphics = image.createGraphics();

	private static final Rectangle hitRect = new Rectangle();

	/**
	 * An empty rectangle, or a figure without points, counts as a hit. Otherwise the rectangle is
	 * cut to int and tested against the curve's stroked outline using the shared context's stroke.
	 */
	public boolean hitTest(Rectangle2d rect) {
		if (rect.isEmpty() || points == null) {
			return true;
		}
		hitRect.setRect((int) rect.x, (int) rect.y, (int) rect.width, (int) rect.height);
		return graphics.hit(hitRect, curve, true);
	}

	/**
	 * Only the geometry and stroke width carry over to the copy.
	 */
	public StrokedFigure copy() {
		CubicCurveFigure copy = new CubicCurveFigure(curve.x1, curve.y1, curve.ctrlx1,
		    curve.ctrly1, curve.ctrlx2, curve.ctrly2, curve.x2, curve.y2);
		copy.setStrokeWidth(strokeWidth);
		return copy;
	}

}

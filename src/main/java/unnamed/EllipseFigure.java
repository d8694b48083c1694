/*
 * Models an ellipse figure as an Ellipse2d whose frame follows the figure's inherited origin and
 * its own width and height. Size changes go to the ellipse and then to updateBounds, and origin
 * changes reset the ellipse frame. Hit testing and the corner points use the bounding box, not the
 * curve.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Ellipse2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

public class EllipseFigure extends StrokedFigure {
	public Ellipse2d ellipse = new Ellipse2d();
	private Pnt2d corners[];

	public EllipseFigure() {
		this(0, 0, 0, 0);
	}

	public EllipseFigure(double x, double y, double width, double height) {
		// Sets the inherited x and y directly; the ellipse is then built from the same values,
		// replacing the one created by the field initializer.
		super.setOrigin(x, y);
		ellipse = new Ellipse2d(x, y, width, height);
	}

	public void setOrigin(double x, double y) {
		super.setOrigin(x, y);
		// The frame reads the current width and height, so a size set before this call is kept.
		ellipse.setFrame(x, y, getWidth(), getHeight());
	}

	public void setWidth(double w) {
		ellipse.width = w;
		updateBounds();
	}

	public void setHeight(double h) {
		ellipse.height = h;
		updateBounds();
	}

	/**
	 * Makes the ellipse a circle of the given radius around its centre.
	 */
	public void setRadius(int r) {
		// The centre is taken before the size changes: with x=10, y=20, width 40 and height 20,
		// the centre is (30,30), and r=5 gives a 10×10 frame at origin (25,25).
		double cx = x + getWidth() / 2;
		double cy = y + getHeight() / 2;
		ellipse.width = 2 * r;
		ellipse.height = 2 * r;
		// Width and height are set before this call because setOrigin rebuilds the frame from
		// them.
		setOrigin(cx - r, cy - r);
	}

	public double getWidth() {
		return ellipse.width;
	}

	public double getHeight() {
		return ellipse.height;
	}

	public int getShapeCount() {
		return 1;
	}

	public Shape getShape(int handle) {
		return ellipse;
	}

	public Pnt2d[] getPoints() {
		// The array and its points are created once and reused, so each call overwrites what the
		// previous caller received.
		if (corners == null) {
			corners = new Pnt2d[4];
			corners[0] = new Pnt2d();
			corners[1] = new Pnt2d();
			corners[2] = new Pnt2d();
			corners[3] = new Pnt2d();
		}
		double w = getWidth();
		double h = getHeight();
		// Corners go in the order (x,y), (x,y+h), (x+w,y+h), (x+w,y).
		corners[0].set(x, y);
		corners[1].set(x, y + h);
		corners[2].set(x + w, y + h);
		corners[3].set(x + w, y);
		return corners;
	}

	public StrokedFigure copy() {
		EllipseFigure f = new EllipseFigure(x, y, getWidth(), getHeight());
		f.setStrokeWidth(strokeWidth);
		return f;
	}

	public boolean intersects(Rectangle2d rect) {
		if (this == null) {
			return false;
		} else {
			// Tests the bounding rectangle, so a rectangle that only touches the box outside the
			// curve still counts as a hit.
			Rectangle2d rect2 = new Rectangle2d(x, y, getWidth(), getHeight());
			if (rect.intersects(rect2))
				return true;
			else
				return false;
		}
	}
}

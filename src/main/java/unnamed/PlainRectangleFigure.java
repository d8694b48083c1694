/*
 * Models a plain rectangle figure whose size lives in the inherited bounds rectangle, while the
 * superclass keeps the origin x and y; each setter keeps the two in step. The one shape returned
 * for drawing is bounds itself, and getPoints, copy and intersects derive their results from the
 * current origin and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

public class PlainRectangleFigure extends StrokedFigure {
	private Pnt2d[] corners;

	public PlainRectangleFigure() {
		this(0.0, 0.0, 0.0, 0.0);
	}

	public PlainRectangleFigure(Rectangle2d rect) {
		this(rect.x, rect.y, rect.width, rect.height);
	}

	public PlainRectangleFigure(double x, double y, double width, double height) {
		super.setOrigin(x, y);
		this.bounds = new Rectangle2d(x, y, width, height);
	}

	/**
	 * Moving keeps the current width and height and shifts only bounds.
	 */
	public void setOrigin(double x, double y) {
		super.setOrigin(x, y);
		this.bounds.setRect(x, y, this.getWidth(), this.getHeight());
	}

	public void setBounds(Rectangle2d rect) {
		this.setRect(rect.x, rect.y, rect.width, rect.height);
	}

	public void setRect(double x, double y, double width, double height) {
		this.bounds.setRect(x, y, width, height);
		super.setOrigin(x, y);
	}

	public void setWidth(double width) {
		this.bounds.width = width;
		this.onBoundsChanged();
	}

	public void setHeight(double height) {
		this.bounds.height = height;
		this.onBoundsChanged();
	}

	public double getWidth() {
		return this.bounds.width;
	}

	public double getHeight() {
		return this.bounds.height;
	}

	public int getShapeCount() {
		return 1;
	}

	public Shape getShape(int index) {
		return this.bounds;
	}

	/**
	 * The array is created once and reused, so each call overwrites the points handed out by the
	 * previous call. Corners go (x,y), (x,y+h), (x+w,y+h), (x+w,y); for example, origin (2,3) with
	 * size 4x5 gives (2,3), (2,8), (6,8), (6,3).
	 */
	public Pnt2d[] getPoints() {
		if (this.corners == null) {
			this.corners = new Pnt2d[4];
			this.corners[0] = new Pnt2d();
			this.corners[1] = new Pnt2d();
			this.corners[2] = new Pnt2d();
			this.corners[3] = new Pnt2d();
		}

		double width = this.getWidth();
		double height = this.getHeight();
		this.corners[0].set(this.x, this.y);
		this.corners[1].set(this.x, this.y + height);
		this.corners[2].set(this.x + width, this.y + height);
		this.corners[3].set(this.x + width, this.y);
		return this.corners;
	}

	/**
	 * Only the origin, size and stroke width carry over into the copy.
	 */
	public StrokedFigure copy() {
		PlainRectangleFigure copy = new PlainRectangleFigure(this.x, this.y, this.getWidth(), this.getHeight());
		copy.setStrokeWidth(this.strokeWidth);
		return copy;
	}

	public boolean intersects(Rectangle2d rect) {
		if (this == null) {
			return false;
		} else if (this.outlineOnly) {
			// only the four edges count when just the outline is drawn
			double left = this.getX();
			double top = this.getY();
			double right = this.getX() + this.getWidth();
			double bottom = this.getY() + this.getHeight();
			if (rect.intersectsLine(left, top, left, bottom)) {
				return true;
			} else if (rect.intersectsLine(left, bottom, right, bottom)) {
				return true;
			} else if (rect.intersectsLine(right, top, right, bottom)) {
				return true;
			} else {
				return rect.intersectsLine(left, top, right, top) ? true : false;
			}
		} else {
			// Here the filled area counts, so a rect lying wholly inside the figure also hits.
			Rectangle2d area = new Rectangle2d(this.x, this.y, this.getWidth(), this.getHeight());
			return rect.intersects(area) ? true : false;
		}
	}
}

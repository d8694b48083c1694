/*
 * Holds a free line between a start and an end point, with a line type, arrow kinds at both ends
 * and a color, and no model element. The start point doubles as the presentation's location, so
 * setting or moving the start also goes through the base location. Bounds are the rectangle
 * spanned by the two points. State is saved to and restored from a Hashtable by key, and clones
 * get their own point objects.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.util.Hashtable;

import unnamed.DrawingFactory;
import unnamed.PaintStyle;
import unnamed.TypeChecker;

/**
 * Presentation of a line without a model element, drawn on mind maps and other diagrams.
 * It keeps the start and end points, the line type, the arrows at both ends and the color.
 */
public class LinePresentation extends JomtPresentation implements ILinePresentation {

	public static final long serialVersionUID = 6402671399283390722L;

	public Pnt2d startLocation = new Pnt2d();

	public Pnt2d endLocation = new Pnt2d();

	/**
	 * Line type.
	 */
	public int lineType = 0;

	/**
	 * Kind of arrow at the start; 0 is none.
	 */
	public int startArrow = 0;

	/**
	 * Kind of arrow at the end; 0 is none.
	 */
	public int endArrow = 0;

	/**
	 * Kept as a plain Color; getBodyColor wraps it in a new PaintStyle on each call.
	 */
	private Color baseColor = Color.BLACK;

	public Pnt2d getStartLocation() {
		return startLocation;
	}

	/**
	 * Sets the start point, which is also the location.
	 */
	public void setStartLocation(Pnt2d location) {
		setChanged();
		// The point is copied so later changes to the caller's Pnt2d do not move the line.
		startLocation = new Pnt2d(location);
		setLocation(location);
	}

	public Pnt2d getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(Pnt2d location) {
		setChanged();
		endLocation = new Pnt2d(location);
	}

	/**
	 * Sets the start and end points at once.
	 */
	public void reSize(Pnt2d start, Pnt2d end) {
		// Setting the start first matters, because it also moves the base location.
		setStartLocation(start);
		setEndLocation(end);
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		setChanged();
		this.lineType = lineType;
	}

	public int getStartArrow() {
		return startArrow;
	}

	public void setStartArrow(int arrow) {
		setChanged();
		startArrow = arrow;
	}

	public int getEndArrow() {
		return endArrow;
	}

	public void setEndArrow(int arrow) {
		setChanged();
		endArrow = arrow;
	}

	public PaintStyle getBodyColor() {
		return DrawingFactory.getInstance().createWithColor(baseColor);
	}

	public void setBodyColor(PaintStyle color) {
		// A null color is ignored and the previous color stays.
		if (color == null) {
			return;
		}
		setChanged();
		baseColor = color.getColor();
	}

	/**
	 * Moves the start and end points together.
	 */
	public void move(Vec2d shift) {
		// The points are shifted in place by add, so any object sharing them would move too.
		super.move(shift);
		startLocation.add(shift);
		endLocation.add(shift);
	}

	public Rectangle2d getBoundsRect() {
		// The points may be in any order: start (10,40) and end (30,20) give x 10, y 20, width 20,
		// height 20.
		double x = Math.min(startLocation.x, endLocation.x);
		double y = Math.min(startLocation.y, endLocation.y);
		return new Rectangle2d(x, y, Math.abs(endLocation.x - startLocation.x), Math
				.abs(endLocation.y - startLocation.y));
	}

	public void storeState(Hashtable t) {
		// Copies are stored because move changes the live points in place.
		t.put("startLocation", new Pnt2d(startLocation));
		t.put("endLocation", new Pnt2d(endLocation));
		t.put("lineType", new Integer(lineType));
		t.put("startArrow", new Integer(startArrow));
		t.put("endArrow", new Integer(endArrow));
		t.put("baseColor", baseColor);
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		// A key missing from the table leaves that field as it was.
		setChanged();
		Object o;
		if ((o = t.get("startLocation")) != null) {
			startLocation = new Pnt2d((Pnt2d) o);
		}
		if ((o = t.get("endLocation")) != null) {
			endLocation = new Pnt2d((Pnt2d) o);
		}
		if ((o = t.get("lineType")) != null) {
			lineType = ((Integer) o).intValue();
		}
		if ((o = t.get("startArrow")) != null) {
			startArrow = ((Integer) o).intValue();
		}
		if ((o = t.get("endArrow")) != null) {
			endArrow = ((Integer) o).intValue();
		}
		if ((o = t.get("baseColor")) != null) {
			baseColor = (Color) o;
		}
		super.restoreState(t);
	}

	public Object clone() {
		LinePresentation p = (LinePresentation) super.clone();
		// super.clone shares the point objects; without new copies, moving one line would move the
		// other.
		p.startLocation = new Pnt2d(startLocation);
		p.endLocation = new Pnt2d(endLocation);
		return p;
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, LinePresentation.class)) {
			return false;
		}
		LinePresentation other = (LinePresentation) p;
		// The start and end points are not compared, only the style.
		return other.lineType == lineType && other.startArrow == startArrow
				&& other.endArrow == endArrow && other.baseColor.equals(baseColor)
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, LinePresentation.class)) {
			return;
		}
		LinePresentation other = (LinePresentation) p;
		lineType = other.lineType;
		startArrow = other.startArrow;
		endArrow = other.endArrow;
		// Color objects are immutable, so the two lines can share one.
		baseColor = other.baseColor;
	}
}

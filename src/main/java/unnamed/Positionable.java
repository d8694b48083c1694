/*
 * Base for items placed at an integer point; subclasses supply their bounds and a point iterator.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.ListIterator;

public abstract class Positionable {

	public Point location = new Point(0, 0);

	public void setLocation(Point newLocation) {
		location = newLocation;
	}

	public Point getLocation() {
		return location;
	}

	public abstract ListIterator pointIterator();

	public abstract Rectangle2d getBounds();

	/**
	 * Changes the stored Point in place, so a Point passed to setLocation changes too.
	 */
	public void translate(int deltaX, int deltaY) {
		location.x += deltaX;
		location.y += deltaY;
	}

}

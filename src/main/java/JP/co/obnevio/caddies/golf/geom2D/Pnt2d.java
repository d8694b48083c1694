package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Point2D;

/**
 * A point in double precision. Moving a point by a vector and the vector between two points are
 * the operations the figures compute with.
 */
public class Pnt2d extends Point2D.Double {

    public static final long serialVersionUID = 1L;

    public Pnt2d() {
        super();
    }

    public Pnt2d(double x, double y) {
        super(x, y);
    }

    public Pnt2d(Point2D p) {
        super(p.getX(), p.getY());
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(Pnt2d p) {
        set(p.x, p.y);
    }

    /**
     * Moves this point by v.
     */
    public void add(Vec2d v) {
        this.x += v.x;
        this.y += v.y;
    }

    /**
     * Sets this point to the point at ratio t on the way from p1 to p2: 0 gives p1, 1 gives p2.
     */
    public void interpolate(Pnt2d p1, Pnt2d p2, double t) {
        set(p1.x + (p2.x - p1.x) * t, p1.y + (p2.y - p1.y) * t);
    }

    /**
     * The angle in radians of the direction from this point to p, measured from the x axis
     * towards the y axis.
     */
    public double angle(Pnt2d p) {
        return Math.atan2(p.y - y, p.x - x);
    }
}

package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Point2D;

/**
 * A displacement in double precision. The operations change this vector in place.
 */
public class Vec2d extends Point2D.Double {

    public static final long serialVersionUID = 1L;

    public Vec2d() {
        super();
    }

    public Vec2d(double x, double y) {
        super(x, y);
    }

    public Vec2d(Vec2d v) {
        super(v.x, v.y);
    }

    /**
     * The vector from one point to another: (0,0) to (3,4) gives (3,4).
     */
    public Vec2d(Point2D from, Point2D to) {
        super(to.getX() - from.getX(), to.getY() - from.getY());
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void add(Vec2d v) {
        this.x += v.x;
        this.y += v.y;
    }

    public void scale(double s) {
        this.x *= s;
        this.y *= s;
    }

    /**
     * Makes the length 1 keeping the direction. A zero vector gives NaN components.
     */
    public void normalize() {
        double length = Math.sqrt(x * x + y * y);
        this.x /= length;
        this.y /= length;
    }
}

package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in double precision, used for bounds and hit tests.
 */
public class Rectangle2d extends Rectangle2D.Double {

    public static final long serialVersionUID = 1L;

    public Rectangle2d() {
        super();
    }

    public Rectangle2d(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}

package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Ellipse2D;

/**
 * An ellipse in double precision, given by its bounding frame.
 */
public class Ellipse2d extends Ellipse2D.Double {

    public static final long serialVersionUID = 1L;

    public Ellipse2d() {
        super();
    }

    public Ellipse2d(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}

package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Line2D;

/**
 * A line segment in double precision between two points.
 */
public class Line2d extends Line2D.Double {

    public static final long serialVersionUID = 1L;

    public Line2d(Pnt2d p1, Pnt2d p2) {
        super(p1, p2);
    }
}

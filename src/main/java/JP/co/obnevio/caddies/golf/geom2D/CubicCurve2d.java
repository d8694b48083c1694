package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.CubicCurve2D;

/**
 * A cubic Bezier segment in double precision.
 */
public class CubicCurve2d extends CubicCurve2D.Double {

    public static final long serialVersionUID = 1L;

    public CubicCurve2d() {
        super();
    }
}

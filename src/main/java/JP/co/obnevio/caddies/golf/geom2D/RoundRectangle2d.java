package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle with rounded corners in double precision.
 */
public class RoundRectangle2d extends RoundRectangle2D.Double {

    public static final long serialVersionUID = 1L;
}

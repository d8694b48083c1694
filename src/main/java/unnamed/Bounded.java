package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * A shape with a size and a location.
 *
 */
public interface Bounded {

    /**
     * Width, height and getLocation together give the shape's extent.
     */
    double getWidth();

    double getHeight();

    void setLocation(double newx, double newy);

    Pnt2d getLocation();
}

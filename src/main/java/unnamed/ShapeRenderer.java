package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Ellipse2d;
import JP.co.obnevio.caddies.golf.geom2D.RoundRectangle2d;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Outputs shapes with the current pen and brush. ShapeDrawingDispatcher picks the method for each
 * shape type.
 */
public abstract class ShapeRenderer {

    /**
     * Rounds a coordinate to a whole pixel.
     */
    public static int toPixel(double d) {
        return (int) Math.round(d);
    }

    public abstract void drawRectangle(Rectangle2D rect);

    public abstract void drawPolyline(Rectangle bounds, int count, int[] xs, int[] ys);

    public abstract void drawPolygon(Rectangle bounds, int count, int[] xs, int[] ys);

    public abstract void drawEllipse(Ellipse2d ellipse);

    public abstract void drawRoundRectangle(RoundRectangle2d rect);

    public abstract void drawCubicCurve(CubicCurve2d curve);

    public abstract void drawPath(GeneralPath path);
}

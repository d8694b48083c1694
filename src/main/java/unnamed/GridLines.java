/*
 * Draws the diagram's grid as one path of evenly spaced lines across its rectangle. It cannot be
 * selected, and it draws nothing when either interval is zero or negative.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * The grid of a diagram: vertical and horizontal lines at fixed intervals over the canvas bounds.
 */
public class GridLines extends Figure {

    /**
     * Spacing in diagram units between neighbouring lines; 10 unless set.
     */
    public double intervalX = 10;
    public double intervalY = 10;

    public GridLines() {
        setSelectable(false);
    }

    public void setIntervalX(double d) {
        intervalX = d;
    }

    public void setIntervalY(double d) {
        intervalY = d;
    }

    public double getIntervalX() {
        return intervalX;
    }

    public double getIntervalY() {
        return intervalY;
    }

    public void setBounds(Rectangle2d r) {
        setRect(r);
    }

    public int getShapeCount() {
        // One shape holds every grid line; 0 when either interval is not positive, so getShape is
        // then not asked for.
        return intervalX > 0 && intervalY > 0 ? 1 : 0;
    }

    public Shape getShape(int index) {
        // The index is ignored, since only one shape exists.
        GeneralPath path = new GeneralPath();
        double right = x + getWidth();
        double bottom = y + getHeight();
        // Lines start at the origin and step across the width; with x 0, width 25 and interval 10,
        // verticals fall at 0, 10 and 20, and no line is drawn on the right edge.
        for (double gx = x; gx <= right; gx += intervalX) {
            path.moveTo((float) gx, (float) y);
            path.lineTo((float) gx, (float) bottom);
        }
        for (double gy = y; gy <= bottom; gy += intervalY) {
            path.moveTo((float) x, (float) gy);
            path.lineTo((float) right, (float) gy);
        }
        return path;
    }
}

package unnamed;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle figure whose corners may be rounded. It frames states, topics and other boxes.
 */
public class FigureGroup extends PlainRectangleFigure {

    /** Width and height of the corner arcs; 0 gives square corners. */
    public double arcWidth = 0;
    public double arcHeight = 0;

    public FigureGroup() {
        super();
    }

    public void setRoundRect(double rx, double ry, double w, double h, double aw, double ah) {
        arcWidth = aw;
        arcHeight = ah;
        setRect(rx, ry, w, h);
    }

    public void setRadius(int r) {
        arcWidth = 2 * r;
        arcHeight = 2 * r;
    }

    /**
     * A closed group has rounded corners of the default size.
     */
    public void setClosed(boolean b) {
        setRadius(b ? 10 : 0);
    }

    public void setPropagation(int p) {
        setLayoutStyle(p);
    }

    public Shape getShape(int index) {
        if (arcWidth <= 0 && arcHeight <= 0) {
            return super.getShape(index);
        }
        return new RoundRectangle2D.Double(getX(), getY(), getWidth(), getHeight(), arcWidth,
                arcHeight);
    }
}

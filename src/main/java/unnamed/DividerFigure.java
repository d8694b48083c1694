/*
 * Draws a fixed-size mark near the bottom right of a rectangular presentation: layout sets the
 * figure's rectangle from the presentation's location and size, and getShape builds its one shape
 * from the figure's x and y, so layout must run before drawing.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

/**
 * The sub-activity mark in the bottom right corner of a subactivity state: two small rounded boxes
 * joined by a line.
 */
public class DividerFigure extends Figure {

    public static final int MARK_WIDTH = 20;
    public static final int MARK_HEIGHT = 8;
    public static final int MARGIN = 8;

    private IRectPresentation presentation;

    public DividerFigure(IRectPresentation presentation) {
        this.presentation = presentation;
        setFilled(true);
        setSelectable(false);
    }

    public void setThickness(int w) {
        setLineWidth(w);
    }

    /**
     * Places the mark inside the bottom right corner of the presentation.
     */
    public void layout() {
        Pnt2d location = presentation.getLocation();
        // With a presentation at (100, 50) sized 200 by 80, the mark sits at (272, 114), 20 by 8.
        setRect(location.x + presentation.getWidth() - MARGIN - MARK_WIDTH,
                location.y + presentation.getHeight() - MARGIN - MARK_HEIGHT, MARK_WIDTH, MARK_HEIGHT);
    }

    public int getShapeCount() {
        return 1;
    }

    public Shape getShape(int index) {
        // Each box takes 35% of the width, 7 units, leaving a 6-unit gap crossed by a line at half
        // height.
        double box = MARK_WIDTH * 0.35;
        GeneralPath mark = new GeneralPath();
        mark.append(new RoundRectangle2D.Double(x, y, box, MARK_HEIGHT, 4, 4), false);
        mark.append(new RoundRectangle2D.Double(x + MARK_WIDTH - box, y, box, MARK_HEIGHT, 4, 4),
                false);
        mark.moveTo((float) (x + box), (float) (y + MARK_HEIGHT / 2.0));
        mark.lineTo((float) (x + MARK_WIDTH - box), (float) (y + MARK_HEIGHT / 2.0));
        return mark;
    }
}

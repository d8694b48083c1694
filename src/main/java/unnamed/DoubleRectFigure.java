/*
 * Draws a rectangle presentation as two stacked plain rectangles: a short upper strip and a lower
 * body. Setters for flags, layer, mode, paint and index forward to both parts, and reset
 * recomputes their geometry from the presentation. For example, at (10, 20) with width 100 and
 * height 60, the strip is 40 by 5 at (10, 20) and the body is 100 by 55 at (10, 25).
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

public class DoubleRectFigure extends CompositeNotifier {
    private boolean isHighlighted = false;
    private PlainRectangleFigure upperPart;
    private PlainRectangleFigure lowerPart;
    private IRectPresentation presentation;

    public DoubleRectFigure(IRectPresentation rectpresentation) {
        presentation = rectpresentation;
        upperPart = new PlainRectangleFigure();
        upperPart.setEditable(true);
        addSubordinateFlagged(upperPart, true);
        addListener((StateChangeListener) upperPart);
        lowerPart = new PlainRectangleFigure();
        lowerPart.setEditable(true);
        addSubordinateFlagged(lowerPart, true);
        addListener((StateChangeListener) lowerPart);
        // These calls go through this class's overrides, so they must come after both parts exist.
        // Each value lands on both parts.
        setMode(1);
        setLayer(7);
        setFlags(2);
    }

    /**
     * Both parts sit below this figure's order, the strip one step below and the body two.
     */
    public void setOrder(int i) {
        super.setOrder(i);
        upperPart.setOrder(i - 1);
        lowerPart.setOrder(i - 2);
    }

    public void setIndex(int i) {
        upperPart.setIndex(i);
        lowerPart.setIndex(i);
    }

    public void reset() {
        layoutUpperPart();
        layoutLowerPart();
    }

    private void layoutUpperPart() {
        Pnt2d pnt2d = presentation.getLocation();
        upperPart.setOrigin(pnt2d.x, pnt2d.y);
        // The strip is 0.4 of the width and always 5 tall. The body starts 5 lower so the two meet
        // edge to edge, which means a presentation shorter than 5 gives the body a negative
        // height.
        upperPart.setWidth(presentation.getWidth() * 0.40000000000000002D);
        upperPart.setHeight(5D);
    }

    private void layoutLowerPart() {
        Pnt2d pnt2d = presentation.getLocation();
        lowerPart.setOrigin(pnt2d.x, pnt2d.y + 5D);
        lowerPart.setWidth(presentation.getWidth());
        lowerPart.setHeight(presentation.getHeight() - 5D);
    }

    public void setFlags(int i) {
        upperPart.setFlags(i);
        lowerPart.setFlags(i);
        // Of the forwarders here, only setFlags also calls super.
        super.setFlags(i);
    }

    public void setLayer(int i) {
        upperPart.setLayer(i);
        lowerPart.setLayer(i);
    }

    public void setMode(int i) {
        upperPart.setMode(i);
        lowerPart.setMode(i);
    }

    public void setPaint(PaintStyle paintstyle) {
        upperPart.setPaint(paintstyle);
        lowerPart.setPaint(paintstyle);
    }

    public void setEditable(boolean flag) {
        // Only records the flag; the parts keep the editable state set in the constructor.
        isHighlighted = flag;
    }
}

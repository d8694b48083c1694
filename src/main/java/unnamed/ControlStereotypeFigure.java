/*
 * Draws the control stereotype icon as two child figures, a filled ellipse and a polyline, that
 * follow one presentation. Most setters pass their value on to both children. setOrder places the
 * circle one and the arrow two below the figure's own order, and reset recomputes both shapes from
 * the presentation's location and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

/**
 * Icon of a class with the control stereotype: a circle with an arrow head on its top.
 */
public class ControlStereotypeFigure extends CompositeNotifier {
    private EllipseFigure circle;
    private PolylineFigure arrow;
    private IRectPresentation presentation;

    public ControlStereotypeFigure(IRectPresentation presentation) {
        this.presentation = presentation;
        circle = new EllipseFigure();
        circle.setFilled(true);
        addChild(circle);
        // Each child is registered as a state change listener of this figure.
        addListener((StateChangeListener) circle);
        arrow = new PolylineFigure();
        addChild(arrow);
        addListener((StateChangeListener) arrow);
        setMode(1);
        setLayer(7);
        setFlags(2);
    }

    public void setOrder(int order) {
        super.setOrder(order);
        // Example: order 10 gives the circle 9 and the arrow 8.
        circle.setOrder(order - 1);
        arrow.setOrder(order - 2);
    }

    public void setIndex(int index) {
        circle.setIndex(index);
        arrow.setIndex(index);
    }

    /**
     * Fits the circle to the presentation and puts the arrow head, pointing left, on the middle
     * of its top.
     */
    public void reset() {
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        // The circle starts 8 below the presentation's top and is 8 shorter, which leaves room for
        // the arrow head reaching 6 above it. Example: location (100,50), width 40, height 30
        // gives a circle at (100,58) sized 40 by 22, midX 120, and arrow points (126,52),
        // (120,58), (126,64).
        double top = location.y + 8;
        circle.setOrigin(location.x, top);
        circle.setWidth(width);
        circle.setHeight(height - 8);
        double midX = location.x + width / 2;
        arrow.setPoints(new Pnt2d[] {new Pnt2d(midX + 6, top - 6), new Pnt2d(midX, top),
                new Pnt2d(midX + 6, top + 6)});
    }

    public void setFlags(int flags) {
        circle.setFlags(flags);
        arrow.setFlags(flags);
        super.setFlags(flags);
    }

    public void setLayer(int layer) {
        circle.setLayer(layer);
        arrow.setLayer(layer);
    }

    public void setMode(int mode) {
        circle.setMode(mode);
        arrow.setMode(mode);
    }

    /**
     * Only the circle takes the editable flag and the paint; the arrow keeps its own.
     */
    public void setEditable(boolean flag) {
        circle.setEditable(flag);
    }

    public void setPaint(PaintStyle paint) {
        circle.setPaint(paint);
    }
}

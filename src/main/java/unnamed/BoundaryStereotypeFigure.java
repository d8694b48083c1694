/*
 * Draws the boundary stereotype icon as a filled ellipse and a polyline, both added as children
 * and state change listeners of the composite. Most setters forward their value to the children,
 * and reset lays both out from the presentation's location and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

/**
 * Icon of a class with the boundary stereotype: a circle joined to a vertical bar on its left.
 */
public class BoundaryStereotypeFigure extends CompositeNotifier {
    private EllipseFigure circle;
    private PolylineFigure bar;
    private IRectPresentation presentation;

    public BoundaryStereotypeFigure(IRectPresentation presentation) {
        this.presentation = presentation;
        circle = new EllipseFigure();
        circle.setFilled(true);
        addChild(circle);
        addListener((StateChangeListener) circle);
        bar = new PolylineFigure();
        addChild(bar);
        addListener((StateChangeListener) bar);
        // These overrides write to circle and bar, so they must run after both children exist.
        setMode(1);
        setLayer(7);
        setFlags(2);
    }

    /**
     * The circle gets order - 1 and the bar order - 2, so with order 10 they get 9 and 8.
     */
    public void setOrder(int order) {
        super.setOrder(order);
        circle.setOrder(order - 1);
        bar.setOrder(order - 2);
    }

    public void setIndex(int index) {
        circle.setIndex(index);
        bar.setIndex(index);
    }

    /**
     * The bar takes the left fifth of the presentation and the circle the rest.
     */
    public void reset() {
        // Example: location (0,0), width 50 and height 30 give barWidth 10 and an ellipse at
        // (10,0) of 40 by 30. The bar points are (0,0), (0,30), (0,15), (10,15): a vertical line
        // plus a stub to the circle at mid height.
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        double barWidth = width / 5;
        circle.setOrigin(location.x + barWidth, location.y);
        circle.setWidth(width - barWidth);
        circle.setHeight(height);
        double midY = location.y + height / 2;
        bar.setPoints(new Pnt2d[] {new Pnt2d(location.x, location.y),
                new Pnt2d(location.x, location.y + height), new Pnt2d(location.x, midY),
                new Pnt2d(location.x + barWidth, midY)});
    }

    public void setFlags(int flags) {
        circle.setFlags(flags);
        bar.setFlags(flags);
        super.setFlags(flags);
    }

    public void setLayer(int layer) {
        circle.setLayer(layer);
        bar.setLayer(layer);
    }

    public void setMode(int mode) {
        circle.setMode(mode);
        bar.setMode(mode);
    }

    public void setEditable(boolean flag) {
        circle.setEditable(flag);
    }

    public void setPaint(PaintStyle paint) {
        circle.setPaint(paint);
    }
}

/*
 * Draws an entity stereotype as two child figures, a filled ellipse and a horizontal line along
 * its bottom, both sized from a rectangular presentation. Order, index, flags, layer and mode are
 * forwarded to both children so they stay in step. reset recomputes the geometry of both from the
 * presentation's current location and size. A header-offset flag takes 15 units off the height
 * they use.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

public class EntityStereotypeFigure extends CompositeNotifier {
    /**
     * When true, the used height drops by 15, which moves the ellipse's bottom and the base line
     * up together.
     */
    private boolean hasHeaderOffset = false;
    private EllipseFigure mainSegment;
    private PolylineFigure baseSegment;
    private IRectPresentation presentation;

    public EntityStereotypeFigure(IRectPresentation presentation) {
        this.presentation = presentation;

        // Create complex (multi-figure) object
        mainSegment = new EllipseFigure();
        mainSegment.setFilled(true);
        addChild(mainSegment, true);
        addListener((StateChangeListener) mainSegment);
        baseSegment = new PolylineFigure();
        addChild(baseSegment, true);
        addListener((StateChangeListener) baseSegment);

        setMode(1);
        setLayer(7);
        setFlags(2);
    }

    public void setOrder(int order) {
        super.setOrder(order);
        mainSegment.setOrder(order - 1);
        baseSegment.setOrder(order - 2);
    }

    /**
     * Unlike setOrder, this passes the index only to the children and leaves the composite's own
     * index unchanged.
     */
    public void setIndex(int index) {
        mainSegment.setIndex(index);
        baseSegment.setIndex(index);
    }

    public void reset() {
        updateMainSegment();
        updateBaseSegment();
    }

    /**
     * Sets only the header-offset flag; the new height takes effect at the next reset.
     */
    public void setEditable(boolean hasHeaderOffset) {
        this.hasHeaderOffset = hasHeaderOffset;
    }

    private double getPresentationWidth() {
        return presentation.getWidth();
    }

    private double getPresentationHeight() {
        double height = presentation.getHeight();
        // For example, height 60 gives 45 with the offset and 60 without it.
        return hasHeaderOffset ? height - 15 : height;
    }

    private void updateMainSegment() {
        Pnt2d location = presentation.getLocation();
        mainSegment.setPosition(location.x, location.y);
        mainSegment.setWidth(getPresentationWidth());
        mainSegment.setHeight(getPresentationHeight());
    }

    private void updateBaseSegment() {
        Pnt2d location = presentation.getLocation();
        double width = getPresentationWidth();
        double height = getPresentationHeight();
        Pnt2d[] points = new Pnt2d[2];
        // The line spans the full width at the ellipse's bottom edge; for example, location (10,
        // 20), width 80 and used height 45 give (10, 65) to (90, 65).
        points[0] = new Pnt2d(location.x, location.y + height);
        points[1] = new Pnt2d(location.x + width, location.y + height);
        baseSegment.setPoints(points);
    }

    public void setFlags(int flags) {
        mainSegment.setFlags(flags);
        baseSegment.setFlags(flags);
        // Flags are the only setting that is also stored on the composite itself; layer and mode
        // go to the children alone.
        super.setFlags(flags);
    }

    public void setLayer(int layer) {
        mainSegment.setLayer(layer);
        baseSegment.setLayer(layer);
    }

    public void setMode(int mode) {
        mainSegment.setMode(mode);
        baseSegment.setMode(mode);
    }

    public void setPaint(PaintStyle paint) {
        // Only the ellipse takes the paint, so the base line keeps the paint it already has.
        mainSegment.setPaint(paint);
    }
}

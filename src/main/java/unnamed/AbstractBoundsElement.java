/*
 * Keeps a rectangle in model coordinates and, on each draw, converts its origin through the
 * graphics transform that the element's transform handlers set up. It then moves the attached
 * component handle to that device position and registers the handle with the drawing context.
 * Width and height are rounded but not transformed, so a scaling transform moves the component
 * without resizing it. The graphics state is saved before the handlers run and restored after the
 * conversion, so later drawing sees the transform unchanged.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * A figure that places an external component handle at its origin, mapped through the current
 * graphics transform, on every draw.
 */
public abstract class AbstractBoundsElement extends FigureComposite {
    public ComponentHandle drawTarget;
    public double originX;
    public double originY;
    public double width;
    public double height;
    /**
     * Reused on every draw to hold the transformed origin without allocating a new point each
     * time.
     */
    private Pnt2d scratchPoint = new Pnt2d();

    public AbstractBoundsElement() {
        this(null, 0, 0, 0, 0);
    }

    public AbstractBoundsElement(ComponentHandle drawTarget,
                         double originX, double originY,
                         double width, double height) {
        setDrawTarget(drawTarget);
        setBounds(originX, originY, width, height);
    }

    public void setDrawTarget(ComponentHandle drawTarget) { this.drawTarget = drawTarget; }
    public ComponentHandle getDrawTarget() { return drawTarget; }

    public void setBounds(double originX, double originY,
                          double width, double height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

    public void drawChildren(DrawState state) {
        // dirty stays false only for an invisible element; a visible one is marked dirty even when
        // the context is disabled and nothing is placed.
        dirty = false;
        if (visible) {
            dirty = true;
            if (!state.context.isEnabled()) {
                return;
            }

            DrawingGraphics graphics = state.getGraphicsContext();
            TransformHandler stateSaver = null;
            //transform handlers
            int count = handlers.size();
            if (count > 0) {
                // Only the first handler saves and later restores the graphics state, and that one
                // save covers the changes made by every handler in the loop.
                stateSaver = (TransformHandler)handlers.get(0);
                stateSaver.save(graphics);
                for (int i = 0; i < count; ++i) {
                    ((TransformHandler)handlers.get(i)).draw(graphics);
                }
            }
            scratchPoint.set(originX, originY);
            // Transforms in place; for example, origin (10, 20) under a 2x scale becomes (20, 40).
            graphics.getTransform().transform(scratchPoint, scratchPoint);

            if (stateSaver != null) {
                stateSaver.restore(graphics);
            }

            // Position is in device coordinates, but size is the raw model size rounded; for
            // example, width 99.5 becomes 100.
            drawTarget.setBounds((int)Math.round(scratchPoint.x),
                                          (int)Math.round(scratchPoint.y),
                                          (int)Math.round(width),
                                          (int)Math.round(height));
            state.context.addTarget(drawTarget);
        }
    }

    public void unobserve() {
    }
}

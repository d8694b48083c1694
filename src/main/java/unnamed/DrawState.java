/*
 * Mutable holder of per-drawing state: the graphics presenter, transform, canvas, flags, selection
 * and a bounds rectangle. Its setters just store values, except setPresenter, which disposes a
 * replaced presenter of a different context.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.RenderingHints;

public class DrawState {

    public GraphicsContext presenter = null;

    public PaintStyle[] handles = null;

    public ViewportTransform owner = null;

    public DiagramCanvas context = null;

    public boolean locked = false;

    public boolean hidden = false;

    public int[] indices = null;

    /**
     * Created once and reused; setBounds overwrites it in place.
     */
    private Rectangle2d bounds = new Rectangle2d();

    private boolean selected = false;

    public DrawState() {
    }

    public DrawState(DiagramCanvas context) {
        setContext(context);
    }

    public void setTransform(ViewportTransform owner) {
        this.owner = owner;
    }

    public ViewportTransform getTransform() {
        return owner;
    }

    public void setPresenter(GraphicsContext presenter) {
        // The old presenter is disposed only when the new one is not the same context; a presenter
        // of the same context is replaced without dispose.
        if (this.presenter != null && !this.presenter.isSameContext(presenter)) {
            this.presenter.dispose();
            this.presenter = null;
        }
        this.presenter = presenter;
    }

    public GraphicsContext getPresenter() {
        return presenter;
    }

    public DrawingGraphics getGraphicsContext() {
        // Requires a presenter to be set; there is no null check here.
        return presenter.getDrawingSurface();
    }

    public void setHandles(PaintStyle[] mask) {
        this.handles = mask;
    }

    public void setContext(DiagramCanvas context) {
        this.context = context;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setAntialiasing(boolean on) {
        // Does nothing while no presenter is set; the hint goes only to the current presenter's
        // drawing surface.
        if (presenter != null) {
            if (on) {
                presenter.getDrawingSurface().setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            } else {
                presenter.getDrawingSurface().setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        }
    }

    public Rectangle2d getBounds() {
        // Returns the internal rectangle itself, so changes made by the caller alter this state.
        return bounds;
    }

    public void setBounds(double x, double y, double width, double height) {
        bounds.setRect(x, y, width, height);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

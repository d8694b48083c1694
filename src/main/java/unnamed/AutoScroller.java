package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A utility class to allow views to scroll when the user drags something
 * within a small distance from the edge of the view.
 *
 */
public class AutoScroller {

    /// the view of interest that will scroll
    public DrawingContext view;

    /**
     * Creates an autoscroller for the given view.
     *
     *
     * @param viewport DrawingContext  The view.
     */
    public AutoScroller(DrawingContext viewport) {
        view = viewport;
    }

    /// delta for use when scrolling mouse events
    private Vec2d offset;

    /**
     * Automatically scroll the attached view if the specified mouse
     * event occurred at the edge of the view.
     *
     * This method can be called during mouse-dragged event handling to
     * cause the view to scroll if the dragging occurs near the edge.
     *
     * @param e the mouse event that is being handled
     * @param left true if you want this to consider scrolling left
     * @param right true if you want this to consider scrolling right
     * @param up true if you want this to consider scrolling up
     * @param down true if you want this to consider scrolling down
     */
    public void scrollForEvent(MouseEvent e,
            boolean left,
            boolean right,
            boolean up,
            boolean down
            ) {
        scrollIfNearEdge(e.getX(), e.getY(), left, right, up, down);
    }

    /**
     * Automatically scroll the attached view if the specified coordinate is near an edge.
     *
     * This method can be called during mouse event handling to
     * pan the view if the dragging occurs near the edge.
     *
     * @param vx display x-coordinate of interest
     * @param vy display y-coordinate of interest
     * @param left true if you want this to consider scrolling left
     * @param right true if you want this to consider scrolling right
     * @param up true if you want this to consider scrolling up
     * @param down true if you want this to consider scrolling down
     */
    public void scrollIfNearEdge(double vx, double vy, boolean left, boolean right, boolean up, boolean down) {
        boolean scrollable = false;

        double scrollSpeed = 0.5;
        double xMarg = 35;
        double yMarg = 35;
        //スクロールの最大値
        double defScrollLengthLimit = 55;

        double boundWidth = view.getDiagramCanvas().getViewWidth();
        double boundHeight = view.getDiagramCanvas().getViewHeight();
        double scrollWidth = boundWidth - xMarg;
        double scrollHeight = boundHeight - yMarg;

        // The offset vector is reused across events and reset to zero before each calculation.
        if (offset == null) {
            offset = new Vec2d();
        }
        offset.set(0, 0);

        // scroll horizontally
        if (vx < xMarg && left) {
            // Example with a view 800 wide: the left zone is vx < 35 and the right zone is vx >
            // 765. At vx 10 the offset is -25, and it is capped at ±55 however far out the pointer
            // is.
            offset.x = Math.max(vx - xMarg, -defScrollLengthLimit);
            scrollable = true;
        } else if (vx > scrollWidth && right) {
            offset.x = Math.min(vx - scrollWidth, defScrollLengthLimit);
            scrollable = true;
        }

        // scroll vertically
        if (vy < yMarg && up) {
            offset.y = Math.max(vy - yMarg, -defScrollLengthLimit);
            scrollable = true;
        } else if (vy > scrollHeight && down) {
            offset.y = Math.min(vy - scrollHeight, defScrollLengthLimit);
            scrollable = true;
        }

        // scroll if needed
        if (scrollable) {
            // Dividing by the camera scale shrinks the step when zoomed in. At scale 1 an offset
            // of -25 scrolls by -12.5, and at scale 2 by -6.25.
            offset.scale(scrollSpeed / view.getCamera().getScale());
            view.scrollBy(offset);
            view.repaintView();
        }
    }

    private List selectedRects;

    public void scrollToPresentations(IUPresentation[] presentation, MouseEvent e) {
        // Only RectPresentation entries count. Empty input, or input with none of them, scrolls
        // nothing.
        if (presentation.length == 0) {
            return;
        }

        if (selectedRects == null) {
            selectedRects = new ArrayList();
        } else {
            selectedRects.clear();
        }
        for (int i = 0; i < presentation.length; i++) {
            if (presentation[i] instanceof RectPresentation) {
                selectedRects.add(presentation[i]);
            }
        }

        if (selectedRects.isEmpty()) {
            return;
        }
        scrollToRects(selectedRects, e);
    }

    public void scrollToPresentations(IUPresentation[] presentation, double vx, double vy) {
        if (presentation.length == 0) {
            return;
        }

        if (selectedRects == null) {
            selectedRects = new ArrayList();
        } else {
            selectedRects.clear();
        }
        for (int i = 0; i < presentation.length; i++) {
            if (presentation[i] instanceof RectPresentation) {
                selectedRects.add(presentation[i]);
            }
        }

        if (selectedRects.isEmpty()) {
            return;
        }
        scrollToRects(selectedRects, vx, vy);
    }

    private void scrollToRects(List rects, MouseEvent e) {
        scrollToRects(rects, e.getX(), e.getY());
    }

    private void scrollToRects(List rects, double vx, double vy) {
        double scrollSpeed = 1;
        double xMarg = 35;
        double yMarg = 35;

        final double viewX = 0;
        final double viewY = 0;
        final double viewW = view.getDiagramCanvas().getViewWidth();
        final double viewH = view.getDiagramCanvas().getViewHeight();

        double[] bounds = boundsOf(rects);
        ViewportTransform camera = view.getCamera();
        // x and y come from the minimum corner and w and h from the maximum corner, so w and h are
        // the right and bottom edges in screen coordinates.
        double x = camera.toScreenX(bounds[0]);
        double y = camera.toScreenY(bounds[1]);
        double w = camera.toScreenX(bounds[2]);
        double h = camera.toScreenY(bounds[3]);

        if (offset == null) {
            offset = new Vec2d();
        }
        offset.set(0, 0);

        // scroll horizontally
        if (x < viewX && w > viewW) {
            // When the rectangles overhang both sides, no horizontal scroll is made, since moving
            // either way would still cut one side off.
            ;
        } else if (x < viewX && vx < viewX + xMarg) {
            // Scrolls far enough to bring the left edge into view plus 5 pixels, and only while
            // the pointer is within 35 of that edge. For x = -20 the offset is -25.
            offset.x = -5 - (viewX - x);
        } else if (w > viewW && vx > viewW - xMarg) {
            offset.x = 5 + (w - viewW);
        }

        // scroll vertically
        if (y < viewY && h > viewH) {
            ;
        } else if (y < viewY && vy < viewY + yMarg) {
            offset.y = -5 - (viewY - y);
        } else if (h > viewH && vy > viewH - yMarg) {
            offset.y = 5 + (h - viewH);
        }

        // scroll if needed
        if (offset.x != 0 || offset.y != 0) {
            offset.scale(scrollSpeed / camera.getScale());
            view.scrollBy(offset);
            view.repaintView();
        }
    }

    private double[] boundsOf(List rects) {
        // Returns {minX, minY, maxX, maxY} of all rectangles. An empty list would leave the
        // infinities, so callers check for emptiness first.
        double a = Double.POSITIVE_INFINITY;
        double b = Double.POSITIVE_INFINITY;
        double c = Double.NEGATIVE_INFINITY;
        double d = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < rects.size(); i++) {
            RectPresentation rect = (RectPresentation) rects.get(i);
            double minX = rect.getMinX();
            double minY = rect.getMinY();
            double maxX = rect.getMaxX();
            double maxY = rect.getMaxY();
            if (minX < a) {
                a = minX;
            }
            if (maxX > c) {
                c = maxX;
            }
            if (minY < b) {
                b = minY;
            }
            if (maxY > d) {
                d = maxY;
            }
        }
        return new double[]{a, b, c, d};
    }

}

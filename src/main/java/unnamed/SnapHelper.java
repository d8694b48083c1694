package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Snapping of moved elements to the grid of the active diagram editor, and the helpers that let
 * arrow keys move elements like a mouse drag.
 */
public class SnapHelper {

    /**
     * @return whether moves snap to the grid: the active editor has snapping on
     */
    public static boolean isSnapActive(InputEvent e) {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        return editor != null && editor.isSnapToGrid();
    }

    /**
     * @return the offset that moves the point onto the nearest grid crossing
     */
    public static Vec2d snapOffset(Pnt2d p, GridLines grid) {
        return new Vec2d(nearest(p.x, grid.getIntervalX()) - p.x,
                         nearest(p.y, grid.getIntervalY()) - p.y);
    }

    /**
     * @return the offset that moves the point to the next grid line in the direction of the
     *         arrow key; a point off the grid first goes to the line on that side
     */
    public static Vec2d snapOffset(KeyEvent e, Pnt2d p, GridLines grid) {
        Vec2d offset = new Vec2d(0, 0);
        if (ArrowKeys.isUpKey(e)) {
            offset.y = previous(p.y, grid.getIntervalY()) - p.y;
        } else if (ArrowKeys.isDownKey(e)) {
            offset.y = next(p.y, grid.getIntervalY()) - p.y;
        }
        if (ArrowKeys.isLeftKey(e)) {
            offset.x = previous(p.x, grid.getIntervalX()) - p.x;
        } else if (ArrowKeys.isRightKey(e)) {
            offset.x = next(p.x, grid.getIntervalX()) - p.x;
        }
        return offset;
    }

    private static double nearest(double v, double interval) {
        return Math.round(v / interval) * interval;
    }

    private static double previous(double v, double interval) {
        double line = Math.floor(v / interval) * interval;
        return line < v ? line : line - interval;
    }

    private static double next(double v, double interval) {
        double line = Math.ceil(v / interval) * interval;
        return line > v ? line : line + interval;
    }

    /**
     * @return a left-button mouse event at the model point, standing for the key event
     */
    public static MouseEvent toMouseEvent(KeyEvent e, ViewportTransform converter, Pnt2d p) {
        return new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(),
                              e.getModifiers() | InputEvent.BUTTON1_MASK,
                              converter.toScreenX(p.x), converter.toScreenY(p.y), 1, false);
    }

    /**
     * @return false when the target state is the vertex's own state or lies inside it
     */
    public static boolean canMoveIntoState(StateVertexPresentation vp, UCompositeState target) {
        for (UCompositeState s = target; s != null; s = s.getContainer()) {
            if (s == vp.getModel()) {
                return false;
            }
        }
        return true;
    }
}

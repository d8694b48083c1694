/*
 * Edits existing relation lines on a diagram with the left mouse button by passing press, drag and
 * release to one of three strategy objects. The strategies are created on the first left press and
 * share this mode's editor. Each press chooses a strategy from the figures under the pointer and
 * gives it the relation figure that findMinOrder picks. Later drag and release events go to that
 * same strategy until the next press, and a release at exactly the press point resets it instead
 * of finishing an edit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ElementUserObject;
import unnamed.FigureComposite;
import unnamed.PathGeometry;
import unnamed.PolylineFigure;

public class RelationMode extends DiagramMode {

    public FigureComposite currentRelation = null;
    /**
     * World coordinates of the last accepted press; the release point is compared with them.
     */
    public Pnt2d pressPnt = new Pnt2d();
    public Pnt2d releasePnt = new Pnt2d();
    private RelationStrategy activeStrategy = null;
    private RelationStrategy normalStrategy = null;
    private RelationStrategy sharedStrategy = null;
    private RelationStrategy rightAngleStrategy = null;

    public RelationMode() {
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event))
            return;
        if (event.getClickCount() > 1)
            return;

        // The three strategies are built once and reused; until then, the release and drag
        // handlers skip their null strategy.
        if (activeStrategy == null) {
            normalStrategy = new NormalRelationMode();
            normalStrategy.setEditor(editor);
            sharedStrategy = new SharedStyleRelationMode();
            sharedStrategy.setEditor(editor);
            rightAngleStrategy = new RightAngleRelationMode();
            rightAngleStrategy.setEditor(editor);
            activeStrategy = normalStrategy;
        }

        // Figures of this mode's kind under the pointer are collected, and one relation is chosen
        // from them.
        List figs = findPresentationsAt(event, getKind(), true);
        final FigureComposite r = findMinOrder(figs);
        if (r == null)
            return;
        // A relation without flag 8 is ignored, and the previously active strategy stays in place.
        if (!r.hasFlag(8))
            return;

        pressPnt.x = converter.toWorldX(event.getX());
        pressPnt.y = converter.toWorldY(event.getY());

        // The shared-generalization test runs first and requires every figure under the pointer to
        // be a shared generalization.
        if (allSharedGeneralizations(figs)) {
            activeStrategy = sharedStrategy;
        } else if (isRightAngleRelation(r)) {
            activeStrategy = rightAngleStrategy;
            Pnt2d[] points
                = ((PolylineFigure) r).getPoints();
            // The right-angle strategy is kept only for interior points. With four points, indices
            // 0 and 3 use the normal strategy, while 1 and 2 stay right-angle.
            int i
                = PathGeometry.findNearbyPointIndex(
                    pressPnt, points);
            // dragging an end point falls back to the normal strategy
            if (i == 0 || i == points.length - 1)
                activeStrategy = normalStrategy;
        } else {
            activeStrategy = normalStrategy;
        }
        activeStrategy.setRelation(r);
        activeStrategy.mousePressed(event);
    }

    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event))
            return;
        if (event.getClickCount() > 1)
            return;
        releasePnt.x = converter.toWorldX(event.getX());
        releasePnt.y = converter.toWorldY(event.getY());

        // Exact equality means a click without movement; the strategy drops its relation, handles
        // and feedback.
        if (pressPnt.x == releasePnt.x && pressPnt.y == releasePnt.y) {
            if (activeStrategy != null)
                activeStrategy.reset();
            return;
        }

        if (activeStrategy != null)
            activeStrategy.mouseReleased(event);
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
        // Drags with other buttons are ignored, which matches the left-button checks on press and
        // release.
        if (!SwingUtilities.isLeftMouseButton(event))
            return;

        if (activeStrategy != null)
            activeStrategy.mouseDragged(event);
    }

    public void mouseMoved(MouseEvent event) {
    }

    public int getKind() {
        return 1;
    }

    /**
     * Each figure's user object is cast to ElementUserObject. An empty list returns true.
     */
    private boolean allSharedGeneralizations(List figs) {
        for (int i = 0; i < figs.size(); i++) {
            ElementUserObject ep =
                (ElementUserObject) ((FigureComposite) figs.get(i)).getUserObject();
            IUPresentation p = ep.getPresentation();
            if (!(p instanceof IGeneralizationPresentation))
                return false;
            if (!((IGeneralizationPresentation) p).isShared())
                return false;
        }
        return true;
    }

    private boolean isRightAngleRelation(FigureComposite presentation) {
        ElementUserObject ep =
            (ElementUserObject) presentation.getUserObject();

        // This requires a binary relation presentation that also reports a right-angle constraint.
        return ep.getPresentation() instanceof IBinaryRelationPresentation &&
            ((IBinaryRelationPresentation) ep.getPresentation()).
            isRightAngleConstraint();
    }

}

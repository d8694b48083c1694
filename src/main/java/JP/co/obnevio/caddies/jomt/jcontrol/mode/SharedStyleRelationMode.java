/*
 * Turns a drag on a grouped generalization into a ModSharedPnts command on release. The command is
 * seeded with the group's bundled point, the group's source end and this generalization's target
 * end; one of them is then replaced by the release point, and the command is fired as a run event
 * before the strategy state is reset.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModSharedPntsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.awt.event.MouseEvent;

import unnamed.ElementUserObject;
import unnamed.PresentationNestingHelper;
import unnamed.RunEvent;

/**
 * Edit strategy for a generalization drawn as part of a shared group. Dragging its own end moves
 * or reconnects that end, dragging the group's end moves or reconnects the group, and dragging
 * anything else moves the group's bundled point.
 */
public class SharedStyleRelationMode extends RelationStrategy {

    public void mouseReleased(MouseEvent e) {
        // Nothing was picked when no relation is active, or when neither an end point nor a
        // nearest point was hit.
        if (relation == null || (hitIndex == -1 && nearestPointIndex == -1)) {
            return;
        }
        IGeneralizationPresentation generalization = (IGeneralizationPresentation)
            ((ElementUserObject) relation.getUserObject()).getPresentation();
        IGeneralizationGroupPresentation group = generalization.getSharedGroup();
        Pnt2d release = new Pnt2d(converter.toModelX(e.getX()), converter.toModelY(e.getY()));
        int last = generalization.getAllPoints().length - 1;

        ModSharedPntsCommand cmd = new ModSharedPntsCommand();
        cmd.setGeneralizationPresentation(generalization);
        cmd.setBundledPoint(group.getBundledPoint());
        cmd.setSourceEnd(group.getSourceEndX(), group.getSourceEndY());
        // Seeding every value first sends the ones the drag did not touch back unchanged.
        cmd.setTargetEnd(generalization.getTargetEndX(), generalization.getTargetEndY());
        IJomtPresentation under =
            PresentationNestingHelper.findPresentationAt(editor.getDiagram(), null, release, false);
        // The last index is tested before index 0, so on a path of a single point a hit on it
        // moves the target end.
        if (hitIndex == last) {
            cmd.setTargetEnd(release.x, release.y);
            // Reconnects only when the release lands on a different classifier; releasing on the
            // current target or on empty space just moves the end.
            if (under instanceof IClassifierPresentation
                && under != generalization.getTargetPresentation()) {
                cmd.setTargetPresentation((IClassifierPresentation) under);
            }
        } else if (hitIndex == 0) {
            cmd.setSourceEnd(release.x, release.y);
            if (under instanceof IClassifierPresentation
                && under != generalization.getSourcePresentation()) {
                cmd.setSourcePresentation((IClassifierPresentation) under);
            }
        } else {
            // Any other hit, a middle point or only a nearest point, moves the bundled point
            // shared by the group.
            cmd.setBundledPoint(release);
        }
        fireEvent(new RunEvent(e.getSource(), e.getID(), "ModSharedPnts", cmd,
                                  e.getModifiers()));
        reset();
        e.consume();
    }
}

/*
 * Base class for relation-editing strategies. On press it finds which point of the relation's path
 * was hit, or else which segment passes the press point. It calls reset when neither is found or
 * when an association-class anchor end is grabbed, and otherwise calls onHit. Subclasses fill in
 * onHit and the mouse methods, while the helpers here decide whether a dropped end may attach to a
 * label, note or relation and post ModRelationPnts commands. setRelation must come before
 * mousePressed. hitIndex and lastIndex are read by the helpers, with lastIndex standing for the
 * target end.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModRelationPntsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

import java.awt.event.MouseEvent;

import unnamed.ElementUserObject;
import unnamed.EditEvent;
import unnamed.FigureComposite;
import unnamed.PathGeometry;

public class RelationStrategy extends DiagramMode {

    public FigureComposite relation = null;
    public Pnt2d pressPnt = new Pnt2d();
    public Pnt2d scratchPnt = new Pnt2d();
    /**
     * lastIndex is not assigned in this class; connectsNote and both modify methods treat it as
     * the target end's index.
     */
    public int lastIndex;
    /**
     * Index found by findIntersectingSegment, or -1 when none is found. It is only updated when no
     * point counts as hit.
     */
    public int nearestPointIndex = -1;
    public int hitIndex = -1;

    public RelationStrategy() {
    }

    public void setRelation(FigureComposite relation) {
        this.relation = relation;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        pressPnt.x = converter.toWorldX(event.getX());
        pressPnt.y = converter.toWorldY(event.getY());

        IBinaryRelationPresentation ea =
            (IBinaryRelationPresentation)
            ((ElementUserObject) relation.getUserObject()).getPresentation();

        // The relation's user object must hold an IBinaryRelationPresentation, or the cast above
        // throws.
        hitIndex = PathGeometry.findHitPointIndex(pressPnt, ea);
        // isHit can be overridden; by default, any found point counts. When it rejects the point,
        // hitIndex is cleared and the segment search decides.
        if (!isHit(ea)) {
            hitIndex = -1;
            nearestPointIndex =
                PathGeometry.findIntersectingSegment(
                    pressPnt, ea.getAllPoints());
        }
        if (hitIndex == -1 && nearestPointIndex == -1) {
            reset();
            return;
        }

        Pnt2d[] points = ea.getAllPoints();
        // end points of an association class anchor cannot be moved
        if ((hitIndex == 0 || hitIndex == points.length - 1) &&
            ea instanceof IAssociationClassAnchorPresentation) {
            reset();
            return;
        }
        // The event is consumed before onHit, so later listeners do not handle this press.
        event.consume();
        onHit();
    }

    public boolean isHit(IBinaryRelationPresentation ea) {
        return hitIndex != -1;
    }

    public void onHit() {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void reset(){

        // Relation and indices are cleared along with the canvas handles and feedback; lastIndex
        // and pressPnt keep their values.
        relation = null;
        nearestPointIndex = -1;
        hitIndex = -1;
        canvas.clearHandles();
        canvas.clearFeedback();
        canvas.repaint();
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
    }

    public int getKind() {
        return 1;
    }

    /**
     * A dropped end may go only onto a label. Notes are always accepted, as is any label for
     * relations that are not note anchors. A note anchor may move onto another label only while
     * its opposite end stays on a note.
     */
    public boolean canLabel(IBinaryRelationPresentation relationPresentation,
                            IJomtPresentation figPresentation) {

        if(!(figPresentation instanceof ILabelPresentation))
            return false;

        if (figPresentation instanceof INotePresentation ||
            !(relationPresentation instanceof INoteAnchorPresentation)) {
            return true;
        }

        return connectsNote(relationPresentation);
    }

    /**
     * A note anchor end may be dropped onto another relation only when its opposite end is on a
     * note.
     */
    public boolean canAnchorNote(
        IBinaryRelationPresentation relationPresentation,
        IJomtPresentation figPresentation) {

        if (!(figPresentation instanceof IBinaryRelationPresentation))
            return false;
        if (!(relationPresentation instanceof INoteAnchorPresentation))
            return false;
        return connectsNote(relationPresentation);
    }

    public boolean connectsNote(
        IBinaryRelationPresentation relationPresentation) {

        // Grabbing the source end (index 0) checks the target, and grabbing the target end
        // (lastIndex) checks the source. If both indices are 0, only the first check runs.
        if (hitIndex == 0 &&
            relationPresentation.getTargetPresentation()
            instanceof INotePresentation)
            return true;
        else if (hitIndex == lastIndex &&
                 relationPresentation.getSourcePresentation()
                 instanceof INotePresentation)
            return true;
        else
            return false;
    }

    /**
     * The grabbed end is re-attached to the dropped-on figure at ratio 0.5 on both axes. If
     * hitIndex is neither end, the command is posted with only its relation set.
     */
    public void modifyEndpoint(MouseEvent event,
                               IBinaryRelationPresentation relationPresentation,
                               IJomtPresentation figPresentation) {

        ModRelationPntsCommand cmd
            = new ModRelationPntsCommand();
        cmd.setRelation(relationPresentation);

        if (hitIndex == 0) {
            cmd.setNewSourcePresentation(figPresentation);
            cmd.setSourceEnd(0.5, 0.5);
        }
        else if (hitIndex == lastIndex) {
            cmd.setNewTargetPresentation(figPresentation);
            cmd.setTargetEnd(0.5, 0.5);
        }

        EditEvent e
            = new EditEvent(event.getSource(), event.getID(),
                            "ModRelationPnts", cmd, event.getModifiers());
        postEditEvent(e);
    }

    public void modifyEndpointLabel(
        MouseEvent event, IBinaryRelationPresentation ea,
        Pnt2d[] points, ILabelPresentation label){

        ModRelationPntsCommand cmd
            = new ModRelationPntsCommand();
        cmd.setRelation(ea);

        // The setting is read from the editor's current view settings on every call.
        boolean setCenterPntMode
            = editor.getDiagramState().getViewSettings().isSetCenterPntMode();

        if (hitIndex == 0) {
            cmd.setNewSourcePresentation(label);

            // In center-point mode, moving to a different label snaps the end to 0.5, 0.5.
            // Otherwise the drop position is kept as ratios of the label, taken from the first
            // point.
            if (setCenterPntMode &&
                ea.getSourcePresentation() != label)
                cmd.setSourceEnd(0.5, 0.5);
            else
                cmd.setSourceEnd(label.getRatioX(points[0].x),
                                 label.getRatioY(points[0].y));
        }
        else if (hitIndex == lastIndex) {
            cmd.setNewTargetPresentation(label);
            // The target end follows the same rule as the source end, using the last point of the
            // path.
            if (setCenterPntMode &&
                ea.getTargetPresentation() != label)
                cmd.setTargetEnd(0.5, 0.5);
            else
                cmd.setTargetEnd(label.getRatioX(points[points.length - 1].x),
                                 label.getRatioY(points[points.length - 1].y));
        }
        EditEvent e
            = new EditEvent(event.getSource(), event.getID(),
                            "ModRelationPnts", cmd, event.getModifiers());
        postEditEvent(e);
    }
}

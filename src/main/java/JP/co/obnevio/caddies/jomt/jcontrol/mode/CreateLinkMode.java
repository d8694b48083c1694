/*
 * Links two object presentations chosen as the ends of a relation. isValidEndpoint filters
 * candidate ends by IObjectPresentation. isCreatable and finishRelation then require both entries
 * of ends to be ObjectPresentation instances. finishRelation builds a LinkPresentation from the
 * path points and both end adjustments, gives it a depth, and wraps it with source, target and
 * diagram in a CreateLinkCommand posted as a "CreateLink" edit event.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateLinkCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;

import java.awt.event.MouseEvent;

import unnamed.BoundsUtil;
import unnamed.EditEvent;
import unnamed.MessageLogger;

/**
 * Mode for drawing a link between two object presentations.
 */
public class CreateLinkMode extends CreateRelationMode {

    /**
     * Builds a LinkPresentation between the two chosen objects and posts
     * an edit event carrying a CreateLinkCommand.
     */
    @Override
    public void finishRelation(MouseEvent mouseEvent) {
        LinkPresentation ilinkpresentation = new LinkPresentation();
        // The endpoint filter accepts the wider IObjectPresentation interface, so an end can pass
        // isValidEndpoint and still fail this class check. In that case the error is reported, the
        // relation is cancelled and the new presentation is dropped unused.
        if (!(ends[0] instanceof ObjectPresentation) || !(ends[1] instanceof ObjectPresentation)) {
            MessageLogger.reportError("uml", "ObjectInvalid");
            cancelRelation();
            return;
        }
        ObjectPresentation iobjectpresentation = (ObjectPresentation) ends[0];
        ObjectPresentation iobjectpresentation1 = (ObjectPresentation) ends[1];
        // Path points are applied first, then each end is adjusted against its own object: the
        // source end against ends[0], the target end against ends[1].
        applyPathPoints(ilinkpresentation);
        adjustSourceEnd(ilinkpresentation, iobjectpresentation);
        adjustTargetEnd(ilinkpresentation, iobjectpresentation1);
        // Depth is the diagram's presentation count minus one, so with 5 presentations the new
        // link gets depth 4.
        ilinkpresentation.setDepth(BoundsUtil.countPresentations(editor.getDiagram()) - 1);
        canvas.clearSelection();
        CreateLinkCommand createlinkcommand = new CreateLinkCommand();
        createlinkcommand.setSource(iobjectpresentation);
        createlinkcommand.setTarget(iobjectpresentation1);
        createlinkcommand.setPresentation(ilinkpresentation);
        createlinkcommand.setDiagram(editor.getDiagram());
        // Holding Shift at release sets the command's update flag.
        createlinkcommand.setUpdateFlag(mouseEvent.isShiftDown());
        postEditEvent(new EditEvent(mouseEvent.getSource(), mouseEvent.getID(), "CreateLink", createlinkcommand, mouseEvent.getModifiers()));
        mouseEvent.consume();
    }

    /**
     * Creatable when both ends are objects.
     */
    public boolean isCreatable() {
        if (!(ends[0] instanceof ObjectPresentation) || !(ends[1] instanceof ObjectPresentation)) {
            return false;
        }
        return true;
    }

    @Override
    public int getLineType() {
        return 4;
    }

    /**
     * Targetable if presentation is IObjectPresentation
     */
    @Override
    public boolean isValidEndpoint(IJomtPresentation presentation) {
        // Any IObjectPresentation counts as an endpoint here, while finishRelation later demands
        // the concrete ObjectPresentation class.
        if (presentation instanceof IObjectPresentation) {
            return true;
        }
        return false;
    }
}

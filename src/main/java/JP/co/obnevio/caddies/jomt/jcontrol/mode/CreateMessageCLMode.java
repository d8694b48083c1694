/*
 * Creates a message attached to a link with two left releases. startPoint being null means no link
 * has been picked yet. The first release near a link records the link and start point, adds a
 * guide line, and prepares a MessageCLPresentation placed at its fractional position along the
 * link. Moves then redraw the guide offset by 20 or -20 from the start point. The second release
 * stores endPoint, posts a CreateMessageCLCommand whose direction uses the same sign test as the
 * guide, and clears the creation state. A right release cancels.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCLCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.BoundsUtil;
import unnamed.EditEvent;
import unnamed.MessageLine;
import unnamed.PathGeometry;

/**
 * Interaction mode for creating a message on a link: the first click picks the link and start point,
 * the second click picks the side and creates the message.
 */
public class CreateMessageCLMode extends DiagramMode {

    // flags
    public boolean ready;

    // interactive geometry
    public Pnt2d startPoint;
    /**
     * Set only by the second left release, and read when the command's direction is computed.
     */
    public Pnt2d endPoint;
    public ILinkPresentation linkPresentation;
    public IMessageCLPresentation messagePresentation;
    private MessageLine guide;

    public CreateMessageCLMode() {
        ready = true;
        startPoint = null;
        endPoint = null;
        linkPresentation = null;
        messagePresentation = null;
    }

    /**
     * Removes the guide shape and clears the chosen link and start point
     */
    public void clearCreation() {
        if (guide != null) {
            context.removeFigure(guide);
            guide = null;
        }
        linkPresentation = null;
        startPoint = null;
    }

    /**
     * Creates the guide line and adds it to the ghost layer
     */
    public void createGuide() {
        guide = new MessageLine();
        guide.setColorType(4);
        guide.setWidth(0);
        guide.setFillType(0);
        guide.setArrowSize(5);
        context.addFigure(guide);
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseevent.consume();
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
        mouseevent.consume();
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            return;
        }
        mouseMoved(mouseevent);
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent) {
        // Until a link is picked there is no guide, so moves are only consumed.
        if (startPoint == null) {
            mouseevent.consume();
            return;
        }
        guide.setPoints(getGuidePoints(mouseevent));
        canvas.invalidateGhosts();
        canvas.paintGhosts();
        mouseevent.consume();
    }

    /**
     * Builds the guide points on the side of the link where the mouse is, flipping the guide's end decorations.
     */
    public Pnt2d[] getGuidePoints(MouseEvent mouseevent) {
        // The test takes the pointer's offset from startPoint rotated by minus the link angle and
        // looks at its x component. With angle 0, start (100,100) and pointer (120,90), that gives
        // 20 > 0, so the offset is 20 and the two end decorations are set to 0 and 1; otherwise
        // they are swapped and the offset is -20.
        double angle = getLinkAngle();
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        double x = converter.toModelX(mouseevent.getX());
        double y = converter.toModelY(mouseevent.getY());
        double offset = 0;
        if ((((x - startPoint.x) * cos) - ((y - startPoint.y) * sin)) > 0) {
            offset = 20;
            guide.setEndDecoration(0, 0);
            guide.setEndDecoration(1, 1);
        } else {
            offset = -20;
            guide.setEndDecoration(0, 1);
            guide.setEndDecoration(1, 0);
        }
        return messagePresentation.getNewPoints(startPoint, offset);
    }

    /**
     * Creates the message command and dispatches an EditEvent
     */
    public void createMessage(MouseEvent mouseevent) {
        // This needs the first click's link, start point and presentation, plus endPoint. The new
        // message gets depth count - 1, for example 7 when 8 presentations exist.
        int allCount = BoundsUtil.countPresentations(editor.getDiagram());
        messagePresentation.setDepth(allCount - 1);
        CreateMessageCLCommand createmessageclcommand = new CreateMessageCLCommand();
        createmessageclcommand.setMessagePresentation(messagePresentation);
        createmessageclcommand.setLinkPresentation(linkPresentation);
        createmessageclcommand.setDiagram(editor.getDiagram());
        // isOnPositiveSide uses the same sign test as getGuidePoints, so the direction matches the
        // guide's offset for the release position.
        createmessageclcommand.setDirection(isOnPositiveSide(endPoint));
        createmessageclcommand.setFlag(mouseevent.isShiftDown());
        postEditEvent(new EditEvent(mouseevent.getSource(), mouseevent.getID(), "CreateMessageCLCommand",
                createmessageclcommand, mouseevent.getModifiers()));
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            clearCreation();
            canvas.repaint();
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
            return;
        }
        double x = converter.toModelX(mouseevent.getX());
        double y = converter.toModelY(mouseevent.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);
        // Any open edit is ended before either click is handled.
        endEdit(mouseevent, true);
        if (startPoint == null) {
            // Kind 1 presentations near the pointer are searched. If nothing is found, or the top
            // hit is not a link, the release returns unconsumed and the mode keeps waiting for a
            // first click.
            List list = findPresentationsNear(mouseevent, 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            IJomtPresentation ijomtpresentation = findPresentation(list);
            if (!(ijomtpresentation instanceof ILinkPresentation)) {
                return;
            }
            linkPresentation = (ILinkPresentation) ijomtpresentation;
            startPoint = pnt2d;
            createGuide();
            messagePresentation = new MessageCLPresentation();
            messagePresentation.setLinkPresentation(linkPresentation);
            // The ratio is taken from the click point, so the message is anchored where the link
            // was clicked.
            messagePresentation.setPointRatio(computePointRatio(startPoint));
            messagePresentation.setStereotypeVisibility(AppContext.toolHolder.getBooleanWithDefault("uml.message.stereotype_visibility"));
        } else {
            // The second click is not tested against any presentation; only its position matters,
            // for the direction.
            endPoint = pnt2d;
            createMessage(mouseevent);
            clearCreation();
            canvas.clearSelection();
            canvas.repaint();
        }
        mouseevent.consume();
    }

    /**
     * Computes the position of the given point along the link as a fraction of the link's length
     */
    private double computePointRatio(Pnt2d pnt2d) {
        // Sums the full polyline length, plus the lengths before the hit segment, plus the
        // distance from that segment's start to the point. For points (0,0),(100,0),(100,100) and
        // a click at (100,50) found on segment 1: (100 + 50) / 200 = 0.75. A point on no segment
        // gives 0.
        double ratio = 0.0D;
        Pnt2d ipoint[] = linkPresentation.getOuterPoints();
        int segment;
        if ((segment = PathGeometry.findIntersectingSegment(pnt2d, ipoint)) == -1) {
            return 0.0D;
        }
        if (ipoint != null) {
            double totalLength = 0.0D;
            double partLength = 0.0D;
            for (int index = 0; index < ipoint.length - 1; index++) {
                totalLength += ipoint[index].distance(ipoint[index + 1]);
            }
            for (int index = 0; index < segment; index++) {
                partLength += ipoint[index].distance(ipoint[index + 1]);
            }
            ratio = (partLength + ipoint[segment].distance(pnt2d)) / totalLength;
        }
        return ratio;
    }

    /**
     * Compute angle of the link at start point
     */
    private double getLinkAngle() {
        // The angle comes from the segment that contains startPoint, so this is valid only after
        // the first click. If no segment matches, the angle falls back to 0.
        Pnt2d ipoint[] = linkPresentation.getOuterPoints();
        int i = PathGeometry.findIntersectingSegment(startPoint, ipoint);
        if (i == -1) {
            return 0.0D;
        } else {
            return ipoint[i].angle(ipoint[i + 1]);
        }
    }

    /**
     * Determine which side of the link the end point lies on
     */
    private boolean isOnPositiveSide(Pnt2d pnt2d) {
        double angle = getLinkAngle();
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        double x = pnt2d.getX();
        double y = pnt2d.getY();
        if ((((x - startPoint.x) * cos) - ((y - startPoint.y) * sin)) > 0) {
            return true;
        }
        return false;
    }
}

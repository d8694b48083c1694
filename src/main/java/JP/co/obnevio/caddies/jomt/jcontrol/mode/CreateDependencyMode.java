/*
 * Draws a dependency between two model elements and serves as a base that subclasses adjust
 * through hook methods for validity, direction, presentation, command and command name. When a
 * drawing ends, finishRelation makes the presentation and rejects invalid ends with the key from
 * getInvalidMessage. It then swaps the direction if isReversed says so, applies the drawn path and
 * runs the command through executeCommand, with the Shift state as the update flag.
 * isValidEndpoint screens candidates one at a time, and setLineStyle and configureArrow style the
 * preview and the arrow.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateDependencyCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.PresentationHelper;
import unnamed.RunEvent;

public class CreateDependencyMode extends CreateRelationMode {

    public CreateDependencyMode() {
    }

    public void finishRelation(MouseEvent mouseevent) {
        IBinaryRelationPresentation presentation = createPresentation();
        // On invalid ends the drawing is cancelled and nothing is created; the message key comes
        // from getInvalidMessage, DependInvalid here, so each subclass reports its own.
        if (isValidEnds() == false) {
            AppLog.reportError("uml", getInvalidMessage());
            cancelRelation();
            return;
        }
        // Reversal happens before ends is read below, so source and target are taken after any
        // swap.
        if (isReversed()) {
            reverseDirection();
        }
        // applyPathPoints anchors the box ends where the relation was drawn; a line end, which
        // only a note anchor takes, keeps the middle of the line.
        IJomtPresentation labelpresentation1 = ends[0];
        IJomtPresentation labelpresentation2 = ends[1];
        applyPathPoints(presentation);

        canvas.clearSelection();

        // Depth is the presentation count minus one, e.g. 5 presentations give depth 4.
        presentation.setDepth(
            PresentationHelper.countPresentations(editor.getDiagram()) - 1);

        CreateRelationCommand createrelation = createCommand();
        createrelation.setPresentation(presentation);
        createrelation.setTarget(labelpresentation2);
        createrelation.setSource(labelpresentation1);
        createrelation.setDiagram(editor.getDiagram());
        createrelation.setUpdateFlag(mouseevent.isShiftDown());
        executeCommand(
            new RunEvent(
                mouseevent.getSource(),
                mouseevent.getID(),
                getCommandName(),
                createrelation,
                mouseevent.getModifiers()));
    }

    /**
     * Both ends need a model and must be label presentations that are not text, note or image;
     * e.g. a dependency from a note to a class is refused.
     */
    public boolean isValidEnds() {
        if (ends[0].getModel() == null || ends[1].getModel() == null) {
            return false;
        }
        if (!(ends[0] instanceof ILabelPresentation)
            || !(ends[1] instanceof ILabelPresentation)
            || ends[0] instanceof ITextPresentation
            || ends[1] instanceof ITextPresentation
            || ends[0] instanceof INotePresentation
            || ends[1] instanceof INotePresentation
            || ends[0] instanceof IImagePresentation
            || ends[1] instanceof IImagePresentation) {
            return false;
        }
        return true;
    }

    public String getInvalidMessage() {
        return "DependInvalid";
    }

    /**
     * @return whether the presentation runs from the end the relation was drawn to, as a
     *         generalization runs from the parent
     */
    public boolean isReversed() {
        return false;
    }

    public IBinaryRelationPresentation createPresentation() {
        return new DependencyPresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateDependencyCommand();
    }

    public String getCommandName() {
        return "CreateDependency";
    }

    public int getLineType() {
        return 4;
    }

    public void configureArrow() {
        // Arrow type 1 at position 5, the same values setLineStyle gives the preview.
        arrowLine.setArrowType(1);
        arrowLine.setArrowPosition(5);
    }

    /**
     * The dash pattern depends on the flags: v false gives (1, 1); v and h both true give (0, 1);
     * v true with h false leaves the pattern as it was.
     */
    public void setLineStyle(boolean v, boolean h) {
        previewLine.setType(4);
        previewLine.setShape(0);
        previewLine.setArrowType(1);
        previewLine.setArrowPosition(5);
        if (v) {
            if (h) {
                previewLine.setDashPattern(0, 1);
            }
        } else {
            previewLine.setDashPattern(1, 1);
        }
    }

/**
 * Swaps source and target and reverses the path so it still runs from source to target: the
 * path [start, a, b] ending at end becomes [end, b, a] ending at start.
 */
public void reverseDirection()
    {
        List list = new ArrayList();
        list.add(endPoint);
        // Index 0 holds the old start, which becomes endPoint rather than a path point, so the
        // loop stops at 1.
        for(int i = points.size() - 1; i >= 1; i--)
            list.add(points.get(i));

        points = list;
        // endPoint must take startPoint before startPoint is overwritten with the old end, now
        // first in the list.
        endPoint = startPoint;
        startPoint = (Pnt2d) list.get(0);
        IJomtPresentation temp = ends[1];
        ends[1] = ends[0];
        ends[0] = temp;
    }

	/**
	 * Applies the per-end rule of isValidEnds to a single candidate: it needs a model and must be
	 * a label presentation other than text, note or image.
	 */
	public boolean isValidEndpoint(IJomtPresentation target) {
		if(target.getModel() == null)
			return false;
		if(!(target instanceof ILabelPresentation)
		        || target instanceof ITextPresentation
				|| target instanceof INotePresentation
				|| target instanceof IImagePresentation) {
				return false;
			}
		return true;
	}

}

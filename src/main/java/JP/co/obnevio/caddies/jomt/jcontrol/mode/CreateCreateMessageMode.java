/*
 * Runs the relation-drawing mode for create messages between classifier-role or activation
 * presentations. It turns off center-point mode when drawing begins and keeps the preview dashed.
 * While the pointer is over a classifier role, it holds the end point at the start point's height
 * so the line stays horizontal. On finish it checks both ends, sets the message's end anchors and
 * runs a CreateCreateMessageCommand with the drawn points through executeCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateCreateMessageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;

import java.awt.event.MouseEvent;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DiagramEditor;
import unnamed.PresentationHelper;
import unnamed.RunEvent;

public class CreateCreateMessageMode extends CreateRelationMode {

    public void beginRelation(DiagramEditor diagramEditor) {
        super.beginRelation(diagramEditor);
        // Center-point mode is switched off at the start of each create message, so unless it is
        // set again before finishing, finishRelation takes the edge-anchor branch.
        editor.getDiagramState().getViewSettings().setSetCenterPntMode(false);
    }

    public void finishRelation(MouseEvent mouseevent) {

        IMessagePresentation presentation = new MessagePresentation();

        presentation.setStereotypeVisibility(
            AppContext.toolHolder.getBooleanWithDefault(
                "uml.message.stereotype_visibility"));

        presentation.setConstraintVisibility(
            AppContext.toolHolder.getBooleanWithDefault(
                "uml.message.constraint_visibility"));

        // Each end must be a classifier role or an activation; any other end, e.g. a note, reports
        // CreateMessageInvalid and cancels the drawing before anything is created.
        if ((!(ends[0] instanceof IClassifierRolePresentation)
            && !(ends[0] instanceof IActivationPresentation))
            || (!(ends[1] instanceof IClassifierRolePresentation)
                && !(ends[1] instanceof IActivationPresentation))) {

            AppLog.reportError("uml", "CreateMessageInvalid");
            cancelRelation();
            return;
        }

        IJomtPresentation presentation1 = ends[0];
        IJomtPresentation presentation2 = ends[1];
        applyPathPoints(presentation);

		// 中心⇔中心接続の場合は、ロケーションを中心にする
		if (editor
			.getDiagramState()
			.getViewSettings()
			.isSetCenterPntMode()) {
			presentation.setSourceEnd(0.5, 0.5);
			presentation.setTargetEnd(0.5, 0.5);
        } else {
			// Outside center mode, a classifier-role source is anchored at (1.0, 0.0) and a
			// classifier-role target at (0.0, 0.5); an activation end is not changed here.
			if (presentation1 instanceof IClassifierRolePresentation) {
				presentation.setSourceEnd(1.0, 0.0);
			}

			if (presentation2 instanceof IClassifierRolePresentation) {
				presentation.setTargetEnd(0.0, 0.5);
			}
		}

        canvas.clearSelection();

        // The new message gets depth presentation count minus one, e.g. 12 presentations give 11.
        presentation.setDepth(
            PresentationHelper.countPresentations(editor.getDiagram()) - 1);

        CreateCreateMessageCommand create = new CreateCreateMessageCommand();
        create.setMessagePresentation(presentation);

        create.setTarget(presentation2);
        create.setSource(presentation1);
        create.setDiagram(editor.getDiagram());
        create.setPoints(points);
        create.setFlag(mouseevent.isShiftDown());

        executeCommand(
            new RunEvent(
                mouseevent.getSource(),
                mouseevent.getID(),
                "CreateCreateMessage",
                create,
                mouseevent.getModifiers()));
    }

    public int getLineType() {
        return 4;
    }

    public boolean allowsSelfLink() {
        return false;
    }

    /**
     * Builds the two-point preview path from startPoint to the pointer; over a classifier role the
     * end's y is replaced by the start's, e.g. start (40, 120) and pointer (200, 150) give end
     * (200, 120).
     */
    public Pnt2d[] getPathPoints(MouseEvent mouseevent) {

        double unitX = converter.toModelX(mouseevent.getX());
        double unitY = converter.toModelY(mouseevent.getY());
        Pnt2d p = new Pnt2d(unitX, unitY);

        java.util.List presentations =
            findPresentationsNear(mouseevent, getLineType());
        IJomtPresentation target = pickPresentation(presentations);
        if (target instanceof IClassifierRolePresentation) {
            p.y = startPoint.y;
        }
        return new Pnt2d[] { startPoint, p };
    }

    public void setLineStyle(boolean head, boolean tail) {
        // A fixed preview style: line type 4, as getLineType returns, dashed with pattern (1, 1).
        previewLine.setType(4);
        previewLine.setShape(0);
        previewLine.setDashPattern(1, 1);
    }

}

/*
 * Draws a destroy message on top of the message-drawing mode. finishRelation reads the message
 * visibility settings and runs validateEnds; on any result other than VALID it reports that key
 * and cancels. Otherwise it anchors the ends, sets the depth and runs a
 * CreateDestroyMessageCommand with the drawn points. validateEnds adds destroy-specific checks
 * after the inherited ones, and getPathPoints keeps the preview horizontal while over a classifier
 * role.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateDestroyMessageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.PresentationHelper;
import unnamed.RunEvent;

public class CreateDestroyMessageMode extends CreateMessageMode {

    public void finishRelation(MouseEvent mouseevent) {
        IMessagePresentation presentation = new MessagePresentation();

        presentation.setStereotypeVisibility(
            AppContext.toolHolder.getBooleanWithDefault(
                "uml.message.stereotype_visibility"));

        presentation.setConstraintVisibility(
            AppContext.toolHolder.getBooleanWithDefault(
                "uml.message.constraint_visibility"));

        String validMssage = validateEnds(ends[0], ends[1]);

        // validateEnds returns either VALID or an error key, which is reported as it stands.
        if (!validMssage.equals("VALID")) {
            AppLog.reportError("uml", validMssage);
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
	        // Outside center mode, a classifier-role end is anchored at (0.0, 0.0) on either side;
	        // an activation end is not changed here.
	        if (presentation1 instanceof IClassifierRolePresentation) {
	            presentation.setSourceEnd(0.0, 0.0);
	        }
	
	        if (presentation2 instanceof IClassifierRolePresentation) {
	            presentation.setTargetEnd(0.0, 0.0);
	        }
        }

        canvas.clearSelection();

        presentation.setDepth(
            PresentationHelper.countPresentations(editor.getDiagram()) - 1);

        CreateDestroyMessageCommand create = new CreateDestroyMessageCommand();

        create.setMessagePresentation(presentation);
        create.setTarget(presentation2);
        create.setSource(presentation1);
        create.setDiagram(editor.getDiagram());
        // These are the same points whose first entry validateEnds compares against the target's
        // activations.
        create.setPoints(points);

        create.setFlag(mouseevent.isShiftDown());

        executeCommand(
            new RunEvent(
                mouseevent.getSource(),
                mouseevent.getID(),
                "CreateDestroyMessage",
                create,
                mouseevent.getModifiers()));
    }

    public String validateEnds(
        IUPresentation source,
        IUPresentation target) {

        String result = "VALID";

        // The inherited checks run first, and any error they return is returned at once.
        String symbol = super.validateEnds(source, target);

        if (!result.equals(symbol))
            return symbol;

        boolean hasTermination = false;

        // Termination is read from the classifier role itself or, for an activation, from its
        // father; if one already exists the method returns TerminationExists immediately.
        if (target instanceof IClassifierRolePresentation) {
            hasTermination = ((IClassifierRolePresentation) target)
                .hasTermination();
        } else {
            hasTermination = ((IActivationPresentation) target)
                .getFather()
                .hasTermination();
        }

        if (hasTermination) {
            return "TerminationExists";
        }

        // The y of the first drawn point; e.g. if it is 120 and the target role's lowest
        // activation begins at 150, the result becomes DestroyMessageLowest. With no activation
        // this check is skipped.
        double lowestMaxY = ((Pnt2d) points.get(0)).y;

        IActivationPresentation  activation =
            getClassifierRole(target).getLowestMinYActivation();
        if (activation != null && activation.getMinY() > lowestMaxY) {
            result = "DestroyMessageLowest";
        }

        // From an activation source, a target that is an activation in its getChainSourceAps, or a
        // classifier role in its related-activator chain, gives DestroyMessageCannotBeNested.
        if (source instanceof IActivationPresentation) {
            IActivationPresentation activationSource =
                (IActivationPresentation) source;
            if (target instanceof IActivationPresentation) {
                IActivationPresentation activationTarget =
                    (IActivationPresentation) target;
                if (activationSource
                    .getChainSourceAps()
                    .contains(activationTarget)) {
                    result = "DestroyMessageCannotBeNested";
                }
            } else if (target instanceof IClassifierRolePresentation) {
                java.util.List list = new ArrayList();
                // The list returned by the call is the one checked.
                list =
                    activationSource.getChainCRpsOfRelatedActivator(list);
                if (list.contains((IClassifierRolePresentation) target)) {
                    result = "DestroyMessageCannotBeNested";
                }
            }
        }

        // Checked last, and each later check overwrites result, so a message to its own classifier
        // role reports DestroyMessageCannotBeSelf even when an earlier check also failed.
        if (getClassifierRole(source).equals(getClassifierRole(target))) {
            result = "DestroyMessageCannotBeSelf";
        }

        return result;
    }

    public int getLineType() {
        return 4;
    }

    public boolean allowsSelfLink() {
        return false;
    }

    /**
     * Preview path from startPoint to the pointer; over a classifier role the end takes the
     * start's y, e.g. start (30, 80) and pointer (150, 95) give end (150, 80).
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

}

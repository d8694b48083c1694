package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.PresentationHelper;
import unnamed.RunEvent;

/**
 * Mode that draws a message between two lifelines or activations of a sequence diagram.
 */
public class CreateMessageMode extends CreateRelationMode {

    public void finishRelation(MouseEvent mouseevent) {
        String valid = validateEnds(ends[0], ends[1]);
        if (!valid.equals("VALID")) {
            AppLog.reportError("uml", valid);
            cancelRelation();
            return;
        }
        IMessagePresentation presentation = new MessagePresentation();
        presentation.setStereotypeVisibility(
            AppContext.toolHolder.getBooleanWithDefault("uml.message.stereotype_visibility"));
        presentation.setConstraintVisibility(
            AppContext.toolHolder.getBooleanWithDefault("uml.message.constraint_visibility"));
        applyPathPoints(presentation);
        // a lifeline end is anchored at the top of the activation made there, as the create and
        // destroy message modes do, not below the lifeline's box
        if (ends[0] instanceof IClassifierRolePresentation) {
            presentation.setSourceEnd(1.0, 0.0);
        }
        if (ends[1] instanceof IClassifierRolePresentation) {
            presentation.setTargetEnd(0.0, 0.0);
        }
        canvas.clearSelection();
        presentation.setDepth(PresentationHelper.countPresentations(editor.getDiagram()) - 1);

        CreateMessageCommand create = createCommand();
        create.setMessagePresentation(presentation);
        create.setSource(ends[0]);
        create.setTarget(ends[1]);
        create.setDiagram(editor.getDiagram());
        create.setPoints(points);
        create.setFlag(mouseevent.isShiftDown());
        executeCommand(new RunEvent(mouseevent.getSource(), mouseevent.getID(),
                                    getCommandName(), create, mouseevent.getModifiers()));
    }

    /**
     * @return the command that creates the message of this mode
     */
    public CreateMessageCommand createCommand() {
        return new CreateMessageCommand();
    }

    /**
     * @return the command name, also shown in the undo description
     */
    public String getCommandName() {
        return "CreateMessage";
    }

    /**
     * Both ends must be lifelines or activations.
     * @return "VALID", or the key of the message that tells what is wrong
     */
    public String validateEnds(IUPresentation source, IUPresentation target) {
        if (getClassifierRole(source) == null || getClassifierRole(target) == null) {
            return "CreateMessageInvalid";
        }
        return "VALID";
    }

    /**
     * @return the lifeline of a lifeline or an activation, else null
     */
    public IClassifierRolePresentation getClassifierRole(IUPresentation presentation) {
        if (presentation instanceof IClassifierRolePresentation) {
            return (IClassifierRolePresentation) presentation;
        }
        if (presentation instanceof IActivationPresentation) {
            return ((IActivationPresentation) presentation).getFather();
        }
        return null;
    }

    public int getLineType() {
        return 4;
    }

    /**
     * Over a lifeline the preview stays level with the start.
     */
    public Pnt2d[] getPathPoints(MouseEvent mouseevent) {
        Pnt2d p = new Pnt2d(converter.toModelX(mouseevent.getX()),
                            converter.toModelY(mouseevent.getY()));
        IJomtPresentation target =
            pickPresentation(findPresentationsNear(mouseevent, getLineType()));
        if (target instanceof IClassifierRolePresentation) {
            p.y = startPoint.y;
        }
        return new Pnt2d[] { startPoint, p };
    }

    public boolean isValidEndpoint(IJomtPresentation target) {
        return getClassifierRole(target) != null;
    }
}

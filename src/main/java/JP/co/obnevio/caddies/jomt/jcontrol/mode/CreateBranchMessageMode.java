package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateBranchCreateMessageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateBranchDestroyMessageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

/**
 * Draws a branch of a create or destroy message: a click on the parent message, then on the
 * lifeline or activation the branch goes to. The branch starts where its parent does, on the
 * parent's sender. A return message has no branches.
 */
public class CreateBranchMessageMode extends CreateMessageMode {

    private IMessagePresentation parent;

    /**
     * The relation starts on a message and ends on a lifeline or an activation.
     */
    public boolean isValidEndpoint(IJomtPresentation target) {
        if (startPoint == null) {
            return target instanceof IMessagePresentation;
        }
        return super.isValidEndpoint(target);
    }

    /**
     * The parent message is looked for among the lines, the lifeline or activation as for any
     * message.
     */
    public int getLineType() {
        return startPoint == null ? 1 : super.getLineType();
    }

    /**
     * The first click takes the message under the pointer, also where its name lies over it.
     */
    public IJomtPresentation pickPresentation(List figures) {
        for (int i = 0; startPoint == null && i < figures.size(); i++) {
            IJomtPresentation message = findPresentation(figures.subList(i, i + 1));
            if (message instanceof IMessagePresentation) {
                return message;
            }
        }
        return super.pickPresentation(figures);
    }

    public void finishRelation(MouseEvent mouseevent) {
        parent = ends[0] instanceof IMessagePresentation ? (IMessagePresentation) ends[0] : null;
        if (parent == null || !parent.isCreateMsgPresentation() && !parent.isDestroyMsgPresentation()) {
            AppLog.reportError("uml", parent != null && parent.isReturnMsgPresentation()
                ? "ParentMessageInvalid" : "MessageInvalid");
            cancelRelation();
            return;
        }
        ends[0] = (IJomtPresentation) parent.getSourcePresentation();
        startPoint = parent.getSourceEndPnt();
        points = new ArrayList();
        points.add(startPoint);
        endPoint = new Pnt2d(endPoint.x, startPoint.y);
        super.finishRelation(mouseevent);
    }

    public CreateMessageCommand createCommand() {
        if (parent.isCreateMsgPresentation()) {
            CreateBranchCreateMessageCommand create = new CreateBranchCreateMessageCommand();
            create.setBranchParentMessage(parent);
            return create;
        }
        CreateBranchDestroyMessageCommand destroy = new CreateBranchDestroyMessageCommand();
        destroy.setBranchParentMessage(parent);
        return destroy;
    }

    public String getCommandName() {
        return "CreateBranchMessage";
    }
}

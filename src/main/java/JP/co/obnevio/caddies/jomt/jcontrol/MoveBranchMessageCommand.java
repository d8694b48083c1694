/*
 * Moves the activations that branch messages point to, for each selected message presentation, in
 * one transaction. For a message that has branches, its target activation moves first. The
 * distance its source end point actually shifted then becomes the vertical offset passed on, and
 * the branches' source ends are reset before the command recurses into each branch. On a sequence
 * diagram, activation messages are afterwards re-linked and renumbered.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;

public class MoveBranchMessageCommand extends MoveCommand {

    public void execute() {
        try {

			EntityStore doc = AppContext.projectController.getCurrent().doc;
			if (doc == null) { return; }

			if (presentations == null || presentations.length == 0) {
				return;
			}

			if (moveVector == null) { return; }
			try {
                doc.beginTransaction();

				// The recursion overwrites moveVector.y in place, so the original y is saved and
				// restored before each selected message.
				double orgMoveY = moveVector.y;
				for (int i = 0; i < presentations.length; i++) {
				    if (presentations[i] instanceof IMessagePresentation) {
				        moveVector.y = orgMoveY;
				        moveBranchMessages((IMessagePresentation)presentations[i], moveVector);
				    }
				}

                if(getDiagram() instanceof USequenceDiagram){
                    adjustActivationMessages(doc);
                }

				doc.commitTransaction();
            } catch(BadTransactionException bt) {
                AppLog.logException(bt);
                doc.rollbackTransaction();
            }
        } catch ( Exception ex ) {
            AppLog.logException(ex);
        }

    }
    
    public void moveBranchMessages(IMessagePresentation source, Vec2d moveVector){
        if(source.hasBranchMessage()){
            double orgSourceEndPntY = source.getSourceEndPnt().y;
            IUPresentation target = source.getTargetPresentation();
            if(target instanceof IActivationPresentation){
                ((IActivationPresentation)target).move(moveVector);
                ((IActivationPresentation)target).resize();
            }
            // Passes on the real shift rather than the requested one. For example, if the source
            // end moves from y 100 to y 112, the branches get y = 12.
            moveVector.y = source.getSourceEndPnt().y - orgSourceEndPntY;
            source.changeAllBranchSourceEnd();
            
            List messages = source.getAllBrachMessage();
            for(int i=0;i<messages.size();i++){
                IMessagePresentation message = (IMessagePresentation)messages.get(i);
                moveBranchMessages(message, moveVector);
            }
        } else if(source.isBranchMessage()){
            IUPresentation target = source.getTargetPresentation();
            if(target instanceof IActivationPresentation){
                ((IActivationPresentation)target).move(moveVector);
                ((IActivationPresentation)target).resize();
            }
        }
    }

}

/*
 * Creates a destroy message on a sequence diagram from a message the user has drawn. execute first
 * clamps the drawn position against the target lifeline's minimum length. Then, in one
 * transaction, it builds a destroy action and a message stereotyped "destroy", and attaches source
 * and target activations. It ends the target lifeline with a termination mark, links the message
 * into the sequence and renumbers the messages. A failure inside the transaction is logged and
 * rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

public class CreateDestroyMessageCommand extends CreateMessageCommand {
    /**
     * コンストラクタです。
     */
    public CreateDestroyMessageCommand() {
        super();
    }

    public void execute() {
        try {
            EntityStore doc = AppContext.projectManager.getCurrentProject().doc;
            // If the presentation or store is missing, or either end, or the diagram is not a
            // sequence diagram, execute returns without creating anything.
            if (messagePresentation == null || doc == null) {
                return;
            }
            if (source == null || target == null) {
                return;
            }
            if (!(diagram instanceof USequenceDiagram)) {
                return;
            }
            // メッセージの位置を修正
            adjustSourceToLifelines();

            USequenceDiagram d = (USequenceDiagram) diagram;
            try {
                doc.beginTransaction();
                SimpleDiagram sd = new SimpleDiagram(doc, diagram);
                SimpleAction sa = new SimpleAction(doc);
                UAction action = sa.createDestroyAction(null);
                sa.setName("destroyMessage");
                // The message always goes into the first interaction of the diagram's
                // collaboration. An empty list throws, and the transaction is rolled back.
                UInteraction in = (UInteraction) d.getCollaboration().
                    getInteractions().get(0);
                SimpleMessage sm = new SimpleMessage(doc);
                UMessage message = sm.createMessage(in, action);
                sm.addStereotype("destroy");

                EntityStore.recordModifyIfActive(message);
                // The message takes the name set on the action just above, "destroyMessage".
                message.setName(action.getName());
                doc.addEntity(messagePresentation);
                sd.addPresentation(messagePresentation, message);
                IActivationPresentation ap1 = createSourceActivation(message, source, doc);
                IActivationPresentation ap2 = null;
                // When the target is on the same classifier role as the source activation, the
                // target activation is attached to the source one instead of being created on its
                // own.
                if (isSameClassifierRole(ap1, target)) {
                    ap2 = attachTargetActivation(message, ap1, doc);
                } else {
                    ap2 = createTargetActivation(message, target, doc);
                }
                ap1.resize();
                adjustCreateDestroy(diagram, ap2);

                // The termination mark is a fixed 20 by 20 shape. It is served by the target
                // activation's classifier role.
                ITerminationPresentation tp = new TerminationPresentation();
                tp.setWidth(20.0);
                tp.setHeight(20.0);
                IClassifierRolePresentation cp
                        = ap2.getFather();
                // The destroyed lifeline is cut back to its minimum length before the mark is
                // linked to it.
                cp.setLifelineLength(cp.getLifelineMinLength());

                tp.addServer(cp);
                // Activation and termination refer to each other. updateTermination runs only
                // after both links and the server are in place.
                ap2.setRelatedTp(tp);
                tp.setRelatedAp(ap2);
                cp.updateTermination();

                doc.addEntity(tp);
                sd.addPresentation(tp, message);
                linkPredecessorAndSuccessor(message, ap1, doc);
                // Renumbers the diagram's messages now that the new one is linked to its
                // predecessor and successor.
                SequenceDiagramLayoutUtil.numberMessages(d);
                messagePresentation.setParameterVisibility(d.isMessageParamVisible());
                doc.commitTransaction();
                // The view is refreshed only after a successful commit, using the inherited flag.
                AppContext.viewRefresher.refresh(flag);
            } catch (BadTransactionException bte) {
                AppLog.logException(bte);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException imtte) {
                AppLog.logException(imtte);
                doc.rollbackTransaction();
            } catch (RuntimeException re) {
                AppLog.logException(re);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Catches what the inner block does not, such as an exception from
            // adjustSourceToLifelines or from a rollback. These are only logged.
            AppLog.logException(e);
        }
    }

    /**
     * 破棄メッセージが生存線の最小の長さより上に来ないように位置を調整します。
     */
    public void adjustSourceToLifelines() {
        super.adjustSourceToLifelines();
        // After the base adjustment, only the first point is moved further. It is changed in place
        // in the points list.
        Pnt2d first = (Pnt2d) points.get(0);
        IClassifierRolePresentation cp
            = toClassifierRole(target);
        double y = cp.getMaxY() + cp.getLifelineMinLength();
        // The point is raised only when it lies more than 25 above y. Example: a role at max Y 100
        // with minimum length 80 gives y = 180. A point at 120 (120 + 25 < 180) moves to 155,
        // while one at 170 stays.
        if (first.y + 25.0 < y) {
            first.y = y - 25.0;
        }
    }

    /**
     * アクティベーションを破棄以外で最も下のアクティベーションより下へ移動します。
     * @param ap IActivationPresentation
     */
    public void moveBelowLowestActivation(IActivationPresentation ap) {
        // When there is no lowest non-destroy activation, the create activation is used. With
        // neither, nothing moves. Example: a lowest activation at y 200 with height 50 gives 250,
        // so an activation at 230 moves down 20 together with its chain, and one at 260 stays.
        IClassifierRolePresentation cp = ap.getFather();
        IActivationPresentation lowest
                = cp.getLowestMaxYNonDestroyActivation();
        if (lowest == null) {
            lowest = cp.getCreateActivation();
        }
        if (lowest != null) {
            double allowedY
                    = lowest.getLocation().y + lowest.getHeight();
            double apY = ap.getLocation().y;
            if (apY < allowedY) {
                moveChain(ap, new Vec2d(0, allowedY - apY));
            }
        }
    }


}

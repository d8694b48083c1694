/*
 * Creates a destroy-stereotyped message as a branch of a parent message on a sequence diagram,
 * ending the target lifeline with a termination mark. After the guard and the source alignment,
 * one transaction builds the destroy action and the message, registers the presentation and finds
 * the source activation. The target activation is then either attached to the source activation or
 * created on the target. The message is linked to its branch parent, and a termination
 * presentation is tied to the target activation's lifeline, which is shortened to its minimum
 * length. Unlike the branch create command, no validity or top-activation check runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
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

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * 枝destroyメッセージ作成コマンドクラス。
 */
public class CreateBranchDestroyMessageCommand extends CreateDestroyMessageCommand {

    /**
     * This must be set through setBranchParentMessage before execute, since linkBranchMessage
     * dereferences it.
     */
    private IMessagePresentation branchParentMessage = null;

    /**
     * 親メッセージをセットする。
     */
    public void setBranchParentMessage(IMessagePresentation parent) {
        branchParentMessage = parent;
    }

    /**
     * コマンドを実行する。
     */
    public void execute() {
        try {
            EntityStore doc = AppContext.context.getCurrentProject().doc;

            if (messagePresentation == null
                    || doc == null
                    || source == null
                    || target == null
                    || !(diagram instanceof USequenceDiagram)) {
                return;
            }

            // メッセージの位置を調整する。
            adjustSourceToLifelines();

            USequenceDiagram sdPrs =
                    (USequenceDiagram) diagram;
            try {
                doc.beginTransaction();
                SimpleDiagram diagramSimpleUml = new SimpleDiagram(doc, diagram);

                // アクションを作成する。
                SimpleAction actionSimpleUml = new SimpleAction(doc);
                // The destroy action takes one null argument and gets the fixed name
                // destroyMessage.
                UAction action = actionSimpleUml.createDestroyAction(null);

                //アクションの名前を設定する
                actionSimpleUml.setName("destroyMessage");

                // コラボレーションからインタラクションを取得する。
                List interactions = sdPrs.getCollaboration().getInteractions();
                // Only the first interaction is used; an empty list throws, and the transaction is
                // aborted.
                UInteraction interaction = (UInteraction) interactions.get(0);


                // メッセージを作成する。
                SimpleMessage messageSimpleUml = new SimpleMessage(doc);
                UMessage message = messageSimpleUml.createMessage(interaction, action);
                messageSimpleUml.addStereotype("destroy");
                EntityStore.recordModifyIfActive(message);

                // メッセージの名前を設定する。
                message.setName(action.getName());


                // メッセージプレゼンテーションをドキュメントに格納する。
                doc.add(messagePresentation);

                // メッセージとメッセージプレゼンテーションをダイアグラムに保持する。
                diagramSimpleUml.addPresentation(messagePresentation, message);

                // アクティベーションを取得または作成する。
                IActivationPresentation actPresentation = createSourceActivation(
                        message,
                        source,
                        doc);

                IActivationPresentation deathPrs = null;
                // The right-angle constraint is switched off on the new message presentation.
                messagePresentation.setRightAngleConstraint(false);

                // アクティベーションの配置を調整する。
                if (isSameClassifierRole(actPresentation, target)) {
                    // When the target shares the source activation's lifeline, the source
                    // activation is passed to attachTargetActivation; otherwise
                    // createTargetActivation builds on the target. Either result is the activation
                    // the termination is tied to.
                    deathPrs = attachTargetActivation(
                            message,
                            actPresentation,
                            doc);
                } else {
                    deathPrs = createTargetActivation(message, target, doc);
                }
                // 枝メッセージを親メッセージに連携する。
                linkBranchMessage(this.branchParentMessage, this.messagePresentation);

                actPresentation.resize();
                adjustCreateDestroy(diagram, deathPrs);

                //Termination作成

                ITerminationPresentation deathTp = new TerminationPresentation();

                // The termination is a fixed 20 by 20 presentation.
                deathTp.setWidth(20);
                deathTp.setHeight(20);

                IClassifierRolePresentation crPrs = deathPrs.getFather();
                // The lifeline is cut to its minimum length before the termination is attached to
                // it.
                crPrs.setLifelineLength(crPrs.getLifelineMinLength());

                deathTp.addServer(crPrs);


                // The activation and the termination point at each other, and updateTermination
                // runs only after both links exist.
                deathPrs.setRelatedTp(deathTp);
                deathTp.setRelatedAp(deathPrs);

                //ライフラインを再描画
                crPrs.updateTermination();



                doc.add(deathTp);
                // The termination is registered under the same model message as the message
                // presentation.
                diagramSimpleUml.addPresentation(deathTp, message);

                // 再描画
                linkPredecessorAndSuccessor(message, actPresentation, doc);

                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);
                messagePresentation.setParameterVisibility(sdPrs.isMessageParamVisible());

                // モデル要素を変更する。
                doc.commitTransaction();

                // ペインを再描画する。
                AppContext.paneManager.repaint(diagram);

            } catch (BadTransactionException ex1) {
                AppLog.logException(ex1);
                doc.abortTransaction();
            } catch (IllegalModelTypeException ex2) {
                AppLog.logException(ex2);
                doc.abortTransaction();
            } catch (Throwable ex) {
                doc.abortTransaction();
                // Other throwables are rolled back and propagate to the outer catch, which logs
                // Exceptions.
                throw ex;
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * ２つの枝作成メッセージを連携させる
     * @param parent 親側とするメッセージ
     * @param branch 枝側とするメッセージ
     */
    public void linkBranchMessage(
            IMessagePresentation parent,
            IMessagePresentation branch) {
        //枝メッセージの親メッセージには並行処理の親メッセージは登録できない。
        if (parent.isBranchMessage()
                && !parent.canBeParentMessageOfBranch()) {
            List allParents = parent.getAllBrachParentMessage();
            if (allParents != null
                    && allParents.size() > 0) {
                parent = (IMessagePresentation) allParents.get(0);
            } else {
                return;
            }
        }
        parent.addBrachMessage(branch);
        branch.addBrachParentMessage(parent);
    }
}

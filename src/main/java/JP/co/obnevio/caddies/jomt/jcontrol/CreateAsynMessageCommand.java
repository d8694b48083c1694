/*
 * Creates an asynchronous message on a sequence diagram from a prepared message presentation with
 * its source, target and points. execute checks its inputs, aligns the source and refuses a
 * position blocked by a termination. Inside one document transaction it then builds a call action
 * and the message, registers the presentation and gets the source activation. It then lets
 * placeActivation either centre a new activation on the target lifeline or attach to an existing
 * floating one. Messages are numbered in placeActivation and again before commit, and an exception
 * inside the transaction aborts it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * ↓(シーケンス図上で非同期メッセージを生成)コマンド。
 *
 */
public class CreateAsynMessageCommand extends CreateMessageCommand {

    /**
     * メッセージプレゼンテーションとメッセージを作成する。
     *
     */
    public void execute() {
        try {
            // The document comes from the current project, and a null document makes the guard
            // below return before any transaction is opened.
            EntityStore doc = AppContext.context.getCurrentProject().doc;

            // A missing presentation, document or endpoint, or a diagram that is not a sequence
            // diagram, makes the command a silent no-op with nothing logged or shown.
            if (messagePresentation == null
                    || doc == null
                    || source == null
                    || target == null
                    || !(diagram instanceof USequenceDiagram)) {
                return;
            }

            // メッセージの位置を調整する。
            adjustSourceToLifelines();

            // メッセージをTPより下に作成する場合は何もしない。
            if (isBlockedByTermination()) {
                // The user is told why through the uml message resource, and the model is left
                // untouched.
                AppLog.showMessage("uml", "MessageCannotBelowTermination");
                return;
            }

            USequenceDiagram sdPrs = (USequenceDiagram) diagram;
            try {
                // Everything up to commitTransaction is one unit, and each catch below aborts it.
                doc.beginTransaction();
                SimpleDiagram diagramSimpleUml = new SimpleDiagram(doc, diagram);

                // アクションを作成する。
                SimpleAction actionSimpleUml = new SimpleAction(doc);
                // The call action is created with both arguments null; the asynchronous kind is
                // set on the message below, not on the action.
                UAction action = actionSimpleUml.createCallAction(null, null);

                // 規定のアクション名を設定する。
                actionSimpleUml.setName("message" + AppContext.context.getCurrentProject().messageNum++);

                // コラボレーションからインタラクションを取得する。
                List interactions = sdPrs.getCollaboration().getInteractions();
                // Only the first interaction of the collaboration is used. An empty list throws,
                // and the transaction is rolled back.
                UInteraction interaction = (UInteraction) interactions.get(0);


                // メッセージを作成する。
                SimpleMessage messageSimpleUml = new SimpleMessage(doc);
                UMessage message = messageSimpleUml.createMessage(interaction, action);
                // 方向を設定する。
                messageSimpleUml.setAsynchronous(true);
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

                // アクティベーションの配置を調整する。
                IActivationPresentation newActPresentation = null;
                // When isSameClassifierRole holds for the source activation and the target, the
                // source activation itself is passed as the end, so placeActivation can reuse it
                // or fall back to its lifeline; otherwise the raw target presentation is passed.
                if (isSameClassifierRole(actPresentation, target)) {
                    newActPresentation = placeActivation(message, actPresentation, doc);
                } else {
                    newActPresentation = placeActivation(message, target, doc);
                }
                // The source activation is resized after the target is placed, then
                // adjustCreateDestroy and updateLifeline refresh the lifeline that owns the new
                // activation.
                actPresentation.resize();
                adjustCreateDestroy(diagram, newActPresentation);
                IClassifierRolePresentation crAp = newActPresentation.getFather();
                crAp.updateLifeline();

                // 再描画
                linkPredecessorAndSuccessor(message, actPresentation, doc);

                // Renumbering runs again after placeActivation's own pass, now that predecessor
                // and successor links are set.
                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);
                messagePresentation.setParameterVisibility(sdPrs.isMessageParamVisible());

                // モデル要素を変更する。
                doc.commitTransaction();

                // ペインを再描画する。
                AppContext.paneManager.repaint(diagram);
            } catch (BadTransactionException ex) {
                // Model-type and transaction errors are logged and rolled back, and execute then
                // returns normally without repainting.
                AppLog.logException(ex);
                doc.abortTransaction();
            } catch (IllegalModelTypeException ex) {
                AppLog.logException(ex);
                doc.abortTransaction();
            } catch (Throwable ex) {
                // Other exceptions are rolled back and propagate unchanged. The outer catch logs
                // Exceptions, while Errors leave execute.
                doc.abortTransaction();
                throw ex;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * アクティベーションのフローを行う。
     *
     * @param message <code>UMessage</code> オブジェクト
     * @param endAps 終了のアクティベーション<code>IUPresentation</code>
     *                      オブジェクト
     * @param doc ドキュメント<code>EntityStore</code>オブジェクト
     * @return アクティベーション<code>IActivationPresentation</code>オブジェクト
     */
    public IActivationPresentation placeActivation(
            UMessage message,
            IUPresentation endAps,
            EntityStore doc) throws IllegalModelTypeException {
        IActivationPresentation actPresentation = null;

        // If endAps is an activation that already has an activator, or already appears in the
        // source activation's getChainSourceAps list, the end is redirected to its lifeline so
        // that a fresh activation is made instead.
        IUPresentation ap = endAps;
        if (ap instanceof IActivationPresentation) {
            //floatingActivationが存在するのに他から接続されているか調べる
            IActivationPresentation endActp = (IActivationPresentation) ap;
            // The source presentation must be an activation here, or the cast fails.
            IActivationPresentation startActp =
                    (IActivationPresentation) messagePresentation.getSourcePresentation();
            UMessage actiMes = endActp.getActivator();

            List nextMessages = startActp.getChainSourceAps();
            if (actiMes != null || nextMessages.contains(endActp)) {
                ap = endActp.getFather();
            }
        }

        // ターゲットアクティベーションを作成する。
        Pnt2d linePoint = (Pnt2d) points.get(0);

        if (ap instanceof IClassifierRolePresentation) {
            // AP を新規作成する。
            actPresentation = new ActivationPresentation();
            actPresentation.setAutoResize(true);
            actPresentation.setWidth(10.0);
            actPresentation.setHeight(25.0);

            IClassifierRolePresentation crPresentation =
                    (IClassifierRolePresentation) ap;
            // The activation is centred on the lifeline: with minX 100 and width 80, centerX is
            // 140 and the 10-wide activation starts at x 135.
            double centerX = crPresentation.getMinX()
                    + crPresentation.getWidth() / 2;
            Pnt2d lp =
                    new Pnt2d(
                    centerX - actPresentation.getWidth() / 2,
                    linePoint.y);
            // where to place the activation
            actPresentation.setLocation(lp);
            actPresentation.setDepth(messagePresentation.getDepth());

            // ターゲットとターゲット端点を設定する。
            actPresentation.addServer(crPresentation, 0);

            // ダイアグラムに追加する。
            SimpleDiagram diagramSimpleUml = new SimpleDiagram(doc, diagram);
            diagramSimpleUml.addPresentation(actPresentation, null);

            SimpleMessage messageSimpleUml = new SimpleMessage(doc, message);
            // The receiver becomes the lifeline's classifier role; the cast assumes the lifeline's
            // model is a UClassifierRole.
            messageSimpleUml.setReceiver(
                    (UClassifierRole) crPresentation.getModel());

            // ターゲットを設定する。
            messagePresentation.setTargetPresentation(actPresentation);
            // The new message becomes the activation's activator and incoming message, which is
            // what the check at the top of this method later uses to refuse reusing it.
            actPresentation.setActivator(message);
            actPresentation.addIncomeMessage(messagePresentation);
            doc.add(actPresentation);
        } else {
            // 他のメッセージからこのAPにつながっているとき
            actPresentation = (IActivationPresentation) ap;
            IClassifierRolePresentation crPrs = actPresentation.getFather();
            SimpleMessage messageSimpleUml = new SimpleMessage(doc, message);
            messageSimpleUml.setReceiver(
                    (UClassifierRole) crPrs.getModel());

            double yDiff = 0.0;
            // 他のメッセージからこのAPにつながっているAPでない時
            // 未だメッセージから接続されていないFloatingAPに接続される場合
            if (actPresentation.getActivator() == null) {
                Vec2d diff =
                        new Vec2d(0, linePoint.y - actPresentation.getMinY());
                List allIncomeMessage = actPresentation.getAllIncomeMessages();
                if (allIncomeMessage.size() >= 1) {
                    actPresentation.move(diff);
                }
                actPresentation.setActivator(message);
                List allOutMessage = actPresentation.getAllOutMessages();
                // Each outgoing message of the floating activation gets the new message as its
                // activator, so those messages become nested under it.
                for (Iterator it = allOutMessage.iterator(); it.hasNext();) {
                    IMessagePresentation mes = (IMessagePresentation) it.next();
                    UMessage frMes = (UMessage) mes.getModel();
                    SimpleMessage frMesSimpleUml = new SimpleMessage(doc, frMes);
                    frMesSimpleUml.setActivator(message);
                }
            }
            messagePresentation.setTargetEnd(0.0, yDiff);
            messagePresentation.setTargetPresentation(ap);
            actPresentation.addIncomeMessage(messagePresentation);
        }
        // メッセージシーケンス更新。
        SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);
        return actPresentation;
    }
}

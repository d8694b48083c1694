/*
 * Creates a create-stereotyped message on a sequence diagram as a branch of a parent message that
 * is set beforehand. execute refuses invalid creates, creates that hit the parent's target
 * lifeline and positions past the target's top activation. Inside one transaction it builds the
 * action and message, registers the presentation, gets the source activation and creates the
 * target activation. It then links the branch to its parent. findBranchParentMessage and
 * linkBranchMessage resolve which message may act as parent, and toClassifierRole maps activations
 * to their lifelines for the lifeline comparisons.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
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
 * 枝create▲メッセージ作成コマンドクラス。
 */
public class CreateBranchCreateMessageCommand extends CreateCreateMessageCommand {

    /**
     * This stays null until setBranchParentMessage is called, and execute relies on it being set
     * because both the refusal check and linkBranchMessage dereference it.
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

            // Unlike the asynchronous command, the sequence-diagram type is checked only after the
            // validity and top-activation checks.
            if (messagePresentation == null
                    || doc == null
                    || source == null
                    || target == null) {
                return;
            }

            //　作成位置を調整する。
            adjustSourceToLifelines();

            // メッセージを生成不可能な場合は何もしません。
            if (!isValidCreate() || isSameClassifierRole()) {
                AppLog.showMessage("uml", "CreateMessageInvalid");
                AppContext.paneManager.repaint(diagram);
                return;
            }

            //一番上のActivationより上には作成できない
            if (isBeforeTopActivation() == true) {
                AppLog.showMessage("uml", "CreateMessageTop");
                AppContext.paneManager.repaint(diagram);
                return;
            }

            if (diagram instanceof USequenceDiagram == false) {
                return;
            }
            USequenceDiagram sdPrs
                    = (USequenceDiagram) diagram;
            try {
                doc.beginTransaction();
                SimpleDiagram diagramSimpleUml = new SimpleDiagram(doc, diagram);

                // アクションを作成する。
                SimpleAction actionSimpleUml = new SimpleAction(doc);
                // The create action gets the fixed name createMessage rather than a numbered one.
                UAction action = actionSimpleUml.createCreateAction(null, null);

                //アクションの名前を設定する
                actionSimpleUml.setName("createMessage");

                // コラボレーションからインタラクションを取得する。
                List interactions = sdPrs.getCollaboration().getInteractions();
                UInteraction interaction = (UInteraction) interactions.get(0);

                // メッセージを作成する。
                SimpleMessage messageSimpleUml = new SimpleMessage(doc);
                UMessage message = messageSimpleUml.createMessage(interaction, action);
                messageSimpleUml.addStereotype("create");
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

                // create ActivationPresentation
                // ターゲットを設定する。
                IActivationPresentation newActPresentation = null;
                // The target activation comes from createCreateActivation, with no same-lifeline
                // choice as in the other message commands.
                newActPresentation = createCreateActivation(message);

                messagePresentation.setRightAngleConstraint(false);

                // 枝メッセージを親メッセージに連携する。
                linkBranchMessage(this.branchParentMessage, this.messagePresentation);

                // アクティベーションの配置を調整する。
                actPresentation.resize();
                // newActPresentation is the created target activation, adjusted here together with
                // the resized source activation.
                adjustCreateDestroy(diagram, newActPresentation);

                // 再描画
                linkPredecessorAndSuccessor(message, actPresentation, doc);


                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);
                messagePresentation.setParameterVisibility(sdPrs.isMessageParamVisible());

                // モデル要素を変更する。
                doc.commitTransaction();

                // ペインを再描画する。
                AppContext.paneManager.repaint(diagram);

            } catch (BadTransactionException ex) {
                AppLog.logException(ex);
                doc.abortTransaction();
            } catch (IllegalModelTypeException ex) {
                AppLog.logException(ex);
                doc.abortTransaction();
            } catch (Throwable ex) {
                doc.abortTransaction();
                throw ex;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Compares lifelines by identity. If both sides resolve to null, it also returns true. With
     * no branch parent found it returns true too, so the message is refused.
     */
    private boolean isSameClassifierRole() {
        IMessagePresentation parentPrs = findBranchParentMessage(this.branchParentMessage);
        if (parentPrs == null || toClassifierRole(target)
                == toClassifierRole(parentPrs.getTargetPresentation())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the message a branch should hang from. A message that is not a branch and can be a
     * parent is returned as is; otherwise the first of its branch parents is followed, recursing
     * while that parent is itself a branch. For example, if C is a branch of B, B is a branch of
     * A, and A is a plain parent, C leads to B and then to A. Null results when there is no
     * parent, or when the first parent is not a branch and cannot be a parent.
     */
    private IMessagePresentation findBranchParentMessage(IMessagePresentation imp) {

        //過去にも親メッセージが存在した
        if (imp.isBranchMessage()
                || !imp.canBeParentMessageOfBranch()) {

            List allBranchParents = imp.getAllBrachParentMessage();
            //乗り換え先となる親メッセージが存在する。
            if (allBranchParents != null
                    && allBranchParents.size() > 0) {

                //乗り換え先メッセージ
                IMessagePresentation parentPrs = (IMessagePresentation) allBranchParents.get(0);

                if (parentPrs.isBranchMessage()) {
                    return findBranchParentMessage(parentPrs);
                } else if (parentPrs.canBeParentMessageOfBranch()) {
                    return parentPrs;
                }

            }
        } else {
            return imp;
        }


        return null;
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
            // Unlike findBranchParentMessage, only one level is climbed: the first listed parent
            // is used as it is, and with no parents nothing is linked.
            List allParents = parent.getAllBrachParentMessage();
            if (allParents != null
                    && allParents.size() > 0) {
                parent = (IMessagePresentation) allParents.get(0);
            } else {
                return;
            }
        }


        // The link is recorded on both sides: the parent lists the branch, and the branch lists
        // the parent.
        parent.addBrachMessage(branch);
        branch.addBrachParentMessage(parent);
    }

    /**
     * Reads y from the first message point and returns true only when the target lifeline has a
     * top non-create activation whose location y is smaller than that y; with no such activation
     * it returns false.
     */
    public boolean isBeforeTopActivation() {
        Pnt2d lp = (Pnt2d) points.get(0);
        double y = lp.y;

        IClassifierRolePresentation targetPrs = toClassifierRole(target);
        IActivationPresentation top = targetPrs.getTopestNonCreateActivation();
        if (top == null) {
            return false;
        }

        if (top != null) {
            Pnt2d point = top.getLocation();
            if (point.y < y) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps a lifeline to itself and an activation to its owning lifeline; any other presentation,
     * or null, gives null, which isSameClassifierRole treats as equal to another null.
     */
    public IClassifierRolePresentation toClassifierRole(IUPresentation prs) {
        IClassifierRolePresentation ret = null;
        if (prs instanceof IClassifierRolePresentation) {
            ret = (IClassifierRolePresentation) prs;
        } else if (prs instanceof IActivationPresentation) {
            ret = ((IActivationPresentation) prs).getFather();
        }
        return ret;
    }
}

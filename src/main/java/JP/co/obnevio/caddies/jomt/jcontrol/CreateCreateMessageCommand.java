/*
 * Creates a create message on a sequence diagram, from a source presentation to a target
 * classifier role. execute first lowers the message's start point below the sender's lifeline
 * start and the receiver's middle. It rejects self-creation, a receiver that already has a create
 * message, and a receiver whose topmost non-create activation lies above the start. In one
 * transaction it then builds a create action and message and links the drawn presentation. It adds
 * activations on both sides and renumbers the messages. The receiver's role box is moved to the
 * message height and gets a new activation right under it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.AppLog;
import unnamed.AppContext;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * 生成メッセージ作成コマンド.
 */
public class CreateCreateMessageCommand extends CreateMessageCommand {

    @Override
    public void execute() {
        try {
            EntityStore doc = AppContext.projectController.getCurrentProject().doc;
            // A missing presentation, store, source or target ends the command silently.
            if (messagePresentation == null || doc == null || source == null
                    || target == null) {
                return;
            }
            // 生成メッセージの開始位置を調整する。
            adjustCreatePoint();

            // The start point was adjusted just before these checks, and isBeforeTopActivation
            // compares against that adjusted y.
            if (!isValidCreate()) { // クラスロールとの関係もチェックする。
                AppLog.reportError("uml", "CreateMessageInvalid");
                return;
            }

            if (isBeforeTopActivation()) {
                AppLog.reportError("uml", "CreateMessageTop");
                return;
            }

            // Other diagram kinds end here without an error report.
            if (!(diagram instanceof USequenceDiagram)) {
                return;
            }
            USequenceDiagram dgm = (USequenceDiagram) diagram;
            try {
                doc.beginTransaction();

                SimpleDiagram sd = new SimpleDiagram(doc, diagram);
                SimpleAction action = new SimpleAction(doc);
                // The create action starts with both arguments null and is named "createMessage";
                // the message later copies that name.
                UAction sub = action.createCreateAction(null, null);
                action.setName("createMessage");
                // Uses the first interaction of the diagram's collaboration, so one must exist.
                UInteraction coll = (UInteraction) dgm.getCollaboration().getInteractions().
                                    get(0);
                SimpleMessage msg = new SimpleMessage(doc);
                UMessage message = msg.createMessage(coll, sub);
                msg.addStereotype("create");
                // Records the message as modified before setName changes it.
                EntityStore.recordModifyIfActive(message);
                message.setName(sub.getName());

                // プレゼンテーションをモデルと関連づける。
                doc.addEntity(messagePresentation);
                sd.addPresentation(messagePresentation, message);

                // The sender-side activation is made before the receiver's create activation and
                // is resized only after that, once both ends exist.
                IActivationPresentation afterAct = createSourceActivation(message, source, doc);
                // 生成されたライフラインの開始となるアクティベーションを作成する。
                IActivationPresentation createAct1 = createCreateActivation(message);

                afterAct.resize(); //高さを調整する。
                adjustCreateDestroy(diagram, createAct1);
                linkPredecessorAndSuccessor(message, afterAct, doc);

                // Numbers are recomputed over the whole diagram now that the new message is part
                // of it.
                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);
                // 引数の表示を図の設定に合わせる。
                messagePresentation.setParameterVisibility(dgm.isMessageParamVisible());

                doc.commitTransaction();
                AppContext.selectionHolder.updateSelection(flag);
            } catch (BadTransactionException ex) {
                AppLog.logException(ex);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException ex) {
                AppLog.logException(ex);
                doc.rollbackTransaction();
            } catch (RuntimeException ex) {
                AppLog.logException(ex);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 送信側と受信側がともにクラスロールの場合、生成メッセージの開始Y位置が
     * 送信側のライフライン開始位置と受信側クラスロールの中央より上にあれば、そこまで下げる。
     */
    public void adjustCreatePoint() {
        // Only applies when both ends are role boxes, not activations. Example: a sender lifeline
        // at y 80 and a receiver at top 40 with height 30 give a limit of max(80, 55) = 80, so a
        // start at y 60 moves to 80 while one at 100 stays.
        if (source instanceof IClassifierRolePresentation
                && target instanceof IClassifierRolePresentation) {
            IClassifierRolePresentation senderClassRole = toClassifierRole(source);
            IClassifierRolePresentation receiverClassRole = toClassifierRole(target);

            double mainlineMaxY = Math.max(senderClassRole.getLifelineLocation().y,
                    receiverClassRole.getMinY() + receiverClassRole.getHeight() / 2);

            Pnt2d location = (Pnt2d) points.get(0);
            if (mainlineMaxY > location.y) {
                // Changes the stored point in place, keeping its x.
                location.set(location.x, mainlineMaxY);
            }
        }
    }

    /**
     * 生成アクティベーションを生成する。
     *
     * @param msg
     *            生成メッセージ
     * @exception IllegalModelTypeException
     *                対応していないモデルを使用したときにスローされる例外
     */
    public IActivationPresentation createCreateActivation(UMessage msg)
            throws IllegalModelTypeException {

        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        IClassifierRolePresentation classRole = toClassifierRole(target);
        Pnt2d location = (Pnt2d) points.get(0);

        // クラスロールの中心を生成メッセージの位置に合わせる。
        double centerX = classRole.getLocation().x;
        // Keeps the box's x and sets its y half a height above the message: a start at y 120 and a
        // height of 40 put the box at y 100.
        double newCenterY = location.y - classRole.getHeight() / 2;
        classRole.setLocation(new Pnt2d(centerX, newCenterY));

        IActivationPresentation createActivation = new ActivationPresentation();
        createActivation.setAutoResize(true);
        // The activation is 10 wide and starts 25 high, with auto-resize switched on.
        createActivation.setWidth(10.0);
        createActivation.setHeight(25.0); // 高さ初期値
        // Centered on the lifeline: a lifeline at x 200 gives x 195; its top sits at the box's
        // bottom edge from getMaxY.
        double activateX = classRole.getLifelineLocX()
                - createActivation.getWidth() / 2;
        double activateY = classRole.getMaxY();
        createActivation.setLocation(new Pnt2d(activateX, activateY));
        createActivation.setDepth(messagePresentation.getDepth());

        createActivation.addServer(classRole, 0);
        SimpleDiagram sd = new SimpleDiagram(doc, diagram);
        // Added to the diagram with no model element of its own.
        sd.addPresentation(createActivation, null);

        // メッセージの受信者をクラスロールにする。
        SimpleMessage sm = new SimpleMessage(doc, msg);
        // The receiver becomes the role's model, even when the drawn target was one of its
        // activations.
        sm.setReceiver((UClassifierRole) classRole.getModel());

        // メッセージのターゲットに作成されたアクティベーションを入れる
        messagePresentation.setTargetPresentation(createActivation);
        createActivation.setActivator((UMessage) messagePresentation.getModel());
        createActivation.addIncomeMessage(messagePresentation);

        // プレゼンテーションをモデルに関連づける。
        doc.addEntity(createActivation);

        return createActivation;
    }

    /**
     * 生成メッセージの作成を行うことができるかどうかをチェックする。
     * 送信側と受信側が同じクラスロールの場合と、受信側が既に生成メッセージを受けている場合は作成できない。
     *
     * @return 生成メッセージの作成を行うことができるかどうか
     */
    public boolean isValidCreate() {

        IClassifierRolePresentation senderClass = toClassifierRole(source);
        IClassifierRolePresentation recieverClass = toClassifierRole(target);

        // toClassifierRole maps activations to their role, so a message from a role's own
        // activation to that role is rejected too.
        if (senderClass == recieverClass) {
            return false;
        }

        // 生成メッセージは一つのClassRoleに一つしかない。
        if (hasCreateMessage(recieverClass)) {
            return false;
        }

        return true;
    }

    //与えられたClassRolePresentationに既に、生成メッセージが存在するかチェックする。
    public boolean hasCreateMessage(
            IClassifierRolePresentation classRolePresentation) {
        // Returns true at the first incoming message whose action type is 0; a role with no
        // incoming messages returns false.
        UClassifierRole classRole = (UClassifierRole) classRolePresentation.getModel();

        for (Iterator iter = classRole.getReceiverInvs().iterator();
                iter.hasNext();) {
            UMessage msg = (UMessage) iter.next();
            //クラスロールに入ってくるメッセージの中に生成メッセージがあるか？
            if (msg.getAction().getActionType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 受信側の生成アクティベーション以外で最も上にあるアクティベーションが、
     * 生成メッセージの開始位置より上にあるかをチェックする。
     *
     * @return 上にある場合は true、そうでない場合は false
     */
    public boolean isBeforeTopActivation() {
        // Start y of the already adjusted message. Example: with the receiver's topmost non-create
        // activation at y 90 and a start at 120, this returns true; an equal y or no such
        // activation returns false.
        double startY = ((Pnt2d) points.get(0)).y;
        IClassifierRolePresentation receiver = toClassifierRole(target);
        IActivationPresentation senderActivation = receiver.getTopestNonCreateActivation();

        if (senderActivation != null
                && senderActivation.getLocation().y < startY) {
            return true;
        }
        return false;
    }

    // アクティベーションの場合は、それが属するクラスロールを返す。
    public IClassifierRolePresentation toClassifierRole(IUPresentation pres) {
        // Any other presentation type, and null, gives null.
        IClassifierRolePresentation cr = null;
        if (pres instanceof IClassifierRolePresentation) {
            cr = (IClassifierRolePresentation) pres;
        } else if (pres instanceof IActivationPresentation) {
            cr = ((IActivationPresentation) pres).getFather();
        }
        return cr;
    }

    // 指定のアクティベーションの下端より上から始まる同じクラスロールのアクティベーションを、下端まで下げる。
    public void shiftActivations(IActivationPresentation senderActivation) {

        // Bottom edge of the sender activation: y 100 and height 50 give 150.
        double afterActY = senderActivation.getLocation().y
                + senderActivation.getHeight();
        IClassifierRolePresentation classRole = this.toClassifierRole(senderActivation);
        // The sender activation itself is excluded from the lookup.
        List<IActivationPresentation> ignores = new ArrayList<>();
        ignores.add(senderActivation);

        List<IActivationPresentation> stays = classRole.getActivationTopOfY(afterActY,
                ignores);

        for (Iterator<IActivationPresentation> it = stays.iterator(); it.hasNext();) {
            IActivationPresentation existingAct = it.next();
            double existingActY = existingAct.getLocation().y;
            // Each activation starting above that edge is moved with its chain by the gap: one at
            // y 130 moves down 20.
            if (afterActY > existingActY) {
                moveChain(existingAct,
                        new Vec2d(0, afterActY - existingActY));
            }
        }
    }

}

/*
 * Creates a termination message on a sequence diagram for one lifeline. It is a terminate action
 * wrapped in a message whose sender and receiver are both that lifeline's classifier role, bound
 * to a presentation the caller supplies. The diagram, lifeline and presentation come through the
 * setters, and lifeline is also a public field. execute refuses when the lifeline already has a
 * termination. Creation, naming, linking and the well-formedness check happen in one transaction
 * that any semantic, transaction or model-type error rolls back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * 終了メッセージを作成するコマンドクラス.
 *
 */
public class CreateTerminationCommand extends BaseCommand {
    /**  メッセージの Presentation です. */
    private IUPresentation presentation;

    /** 添付するクラス・ロール Presentation */
    public IClassifierRolePresentation lifeline = null;

    /**  図です. */
    private UDiagram diagram;

    /** メッセージのラベル */
    private String label = null;

    /** 作成後にリペイントするか否か */
    private boolean repaint = false;

    /**
     * 終了メッセージを Presentation を設定します.
     *
     * @param ip 終了メッセージを Presentation
     */
    public void setPresentation(IUPresentation ip) {
        this.presentation = ip;
    }

    /**
     * 図を設定します.
     *
     * @param diagram 図
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * リペイントの有無を設定します.
     *
     * @param b リペイント有無
     */
    public void setRepaint(boolean b) {
        this.repaint = b;
    }

    /**
     * 実行します.
     */
    public void execute() {
        Project project = AppContext.projectController.getProject();
        EntityStore doc = project.doc;

        // Both guards run before the store and presentation are checked: a diagram that is not a
        // sequence diagram (null included) or a missing lifeline ends the command with no message
        // created.
        if (!(diagram instanceof USequenceDiagram)) {
            return;
        }
        if (lifeline == null) {
            return;
        }

        SimpleSequenceDiagram simpleSequenceDiagram =
            new SimpleSequenceDiagram(doc, diagram);
        USequenceDiagram sqdDgm = (USequenceDiagram)diagram;

        // termination が既に存在するかどうかをチェックする．
        for (Object o : sqdDgm.getPresentations()) {
            // This scan keeps one termination per lifeline. It matches the receiver that
            // linkToLifeline sets, so a second attempt on the same lifeline reports the
            // TerminationExists key and stops.
            IUPresentation ip = (IUPresentation) o;
            if (ip instanceof ITerminationPresentation
                && ((UMessage) ((ITerminationPresentation) ip).getModel())
                    .getReceiver().equals(lifeline.getModel())) {

                AppLog.reportError("uml", "TerminationExists");
                return;
            }
        }

        try {
            if (presentation == null
                    || doc == null
                    || diagram == null) {

                return;
            }
            // UML エレメントの作成開始
            try {
                doc.beginTransaction();
                SimpleAction simpleAction =
                    new SimpleAction(doc);
                // The terminate action is created with a null argument and given the fixed name
                // message, separate from the message's own counter-based name.
                UAction action =
                    simpleAction.createTerminateAction(null);
                simpleAction.setName("message");

                // The message goes into the first interaction of the diagram's collaboration, so
                // that collaboration must hold at least one interaction.
                UInteraction interaction =
                    (UInteraction) sqdDgm.getCollaboration().getInteractions()
                        .get(0);

                SimpleMessage simpleMessage =
                    new SimpleMessage(doc);
                UMessage message =
                    simpleMessage.createMessage(interaction,
                        action);

                // Termination + n のような名前を自動で設定
                String name = "Termination" + project.terminationNum++;
                // Each creation advances project.terminationNum; for example, a counter value of 4
                // gives Termination4 and leaves 5 for the next one.
                simpleMessage.setName(name);

                // モデル達を関連付ける
                linkToLifeline(message);

                // The presentation is registered with the store and bound to the message before
                // addServer attaches it to the lifeline at index 0.
                doc.addEntity(presentation);
                simpleSequenceDiagram.addPresentation(presentation,
                        message);

                presentation.addServer(lifeline, 0);

                // Checked before commit, so a malformed message is undone by the rollback below.
                message.ensureWellFormed();

                // UML エレメントの作成成功
                doc.commitTransaction();


                // ツリーを再描画、および新規エレメントを選択状態に
                AppContext.selectionHolder.refresh(repaint);

            } catch (UMLSemanticsException ue) {
                AppLog.reportError("uml", ue.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException be) {
                AppLog.logException(be);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException ie) {
                AppLog.logException(ie);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Reached by exceptions outside the three handled types, which are only logged.
            AppLog.logException(e);
            // 何もせず終了
        }
    }


    /**
     * ライフラインをリンクします.
     *
     * @param message メッセージ
     */
    private void linkToLifeline(UMessage message) {
        // The message's simple wrapper is looked up again through SimpleUmlUtil, and the same
        // classifier role is set as both sender and receiver; that receiver is what the duplicate
        // check in execute compares against.
        SimpleMessage simpleMsg = (SimpleMessage)
            SimpleUmlUtil.getSimpleUml(message);
        simpleMsg.setSender((UClassifierRole) lifeline.getModel());
        simpleMsg.setReceiver((UClassifierRole) lifeline.getModel());
    }
    
    /**
     * ライフラインを設定します．
     *
     * @param classifierRolePresentation ライフライン
     */
    public void setLifeline(IClassifierRolePresentation classifierRolePresentation) {
        // Has the same effect as assigning the public lifeline field; execute returns early while
        // it is null.
        lifeline = classifierRolePresentation;
    }

}

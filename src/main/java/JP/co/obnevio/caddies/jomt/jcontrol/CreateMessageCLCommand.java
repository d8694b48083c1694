/*
 * Creates a message on a collaboration diagram for an existing link between two objects. Callers
 * set the message presentation, the link, the diagram, the direction and the flag before execute.
 * In one transaction it creates a call action, builds a message from that action in the
 * collaboration's first interaction, sets sender and receiver from the link's ends, attaches the
 * presentation to the message and the link, and renumbers all messages. Runtime and model type
 * errors are logged and the transaction is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * コラボレーションメッセージを生成するコマンド。
 *
 *
 */
public class CreateMessageCLCommand extends BaseCommand {

	public IMessageCLPresentation messagePresentation = null;
    public ILinkPresentation linkPresentation = null;
    public UDiagram diagram;
	/**
	 * Passed to refreshSelection after commit.
	 */
	public boolean flag = false;
	/**
	 * true sends from the link's source object to its target; false swaps sender and receiver.
	 */
	public boolean direction = true;

	  /**
     * メッセージを設定します。
     *
     * @param messagePresentation メッセージ
     */
    public void setMessagePresentation(IMessageCLPresentation messagePresentation) {
        this.messagePresentation = messagePresentation;
    }

	  /**
     * 関連を設定します。
     *
     * @param linkPresentation 関連
     */
    public void setLinkPresentation(ILinkPresentation linkPresentation) {
        this.linkPresentation = linkPresentation;
    }

    /**
     * ダイアグラムを設定します。
     *
     * @param diagram ダイアグラム
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * メッセージの向きを設定します。
     *
     * @param direction trueなら関連の始点から終点へ送信
     */
    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    /**
     * リネームの実行フラグをセットします。
     *
     * @param flag trueで有効
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

	/**
	 * {@inheritDoc}
	 */
    public void execute() {
        try {
            EntityStore doc = AppContext.projectController.getProject().doc;
            // linkPresentation is not checked here. A null link makes getModel throw
            // NullPointerException, which the RuntimeException handler below logs before rolling
            // back.
            if (messagePresentation != null && doc != null) {
            	// Any other kind of diagram, or null, returns before a transaction starts.
            	if(!(diagram instanceof UCollaborationDiagram)){
            		return;
            	}
                UCollaborationDiagram cd = (UCollaborationDiagram) diagram;
            	try {
                    // トランザクション処理
                    doc.beginTransaction();
                    SimpleDiagram sd = new SimpleDiagram(doc, diagram);
                    SimpleAction gen = new SimpleAction(doc);
                    // The call action is created with both arguments null. It is named message
                    // plus messageNum: with messageNum at 7 it becomes message7 and the counter
                    // moves to 8.
                    UAction action = gen.createCallAction(null, null);
                    gen.setName("message"
                            + AppContext.projectController.getProject().messageNum++);
                    // メッセージをモデル内部で生成
                    UInteraction in = (UInteraction) cd.getCollaboration()
                            .getInteractions().get(0);
                    // The message goes into the first interaction of the collaboration. An empty
                    // interaction list makes get(0) throw, which is caught below as a
                    // RuntimeException and rolled back.
                    SimpleMessage sm = new SimpleMessage(doc);
                    UMessage message = sm.createMessage(in, action);
                    EntityStore.recordModifyIfActive(message);
                    // The message takes the action's name, so both carry the same messageN label.
                    message.setName(action.getName());
                    // 関連と送受信者を設定
                    sm.setCommunicationConnection((UAssociationRole) linkPresentation.getModel());
                    IObjectPresentation source = (IObjectPresentation) linkPresentation.getSourcePresentation();
                    IObjectPresentation target = (IObjectPresentation) linkPresentation.getTargetPresentation();
                    // Sender and receiver come from the link's ends in the order chosen by
                    // direction.
                    if(direction){
                    	sm.setSender((UClassifierRole) source.getModel());
                    	sm.setReceiver((UClassifierRole) target.getModel());
                    } else {
                    	sm.setSender((UClassifierRole) target.getModel());
                    	sm.setReceiver((UClassifierRole) source.getModel());
                    }
                    // プレゼンテーションをダイアグラムに追加
                    doc.addEntity(messagePresentation);
                    messagePresentation.setDirection(direction);
                    messagePresentation.setLinkPresentation(linkPresentation);
                    // The presentation is tied to the new message and then to the link as its
                    // server at index 0.
                    sd.addPresentation(messagePresentation, message);
                    messagePresentation.addServer(linkPresentation, 0);
                    SimpleCollaborationDiagram scd = new SimpleCollaborationDiagram(doc, diagram);
                    // Indices are recomputed for every message in the diagram once the new one is
                    // in place.
                    scd.setAllMessageIndex();
					// The new message follows the diagram's setting for showing parameters.
					messagePresentation.setParameterVisibility(cd
								.isMessageParamVisible());

                    doc.commitTransaction();
                    AppContext.selectionHolder.refreshSelection(flag);
                } catch (RuntimeException e) {
                    AppLog.logException(e);
                    doc.rollbackTransaction();
                }catch (IllegalModelTypeException e) {
					AppLog.logException(e);
					doc.rollbackTransaction();
				}
            }

        } catch (Exception e) {
            // Anything not handled above, including a failure during rollback, is only logged.
            AppLog.logException(e);
        }
    }
}

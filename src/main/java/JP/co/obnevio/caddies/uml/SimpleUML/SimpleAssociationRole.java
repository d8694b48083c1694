/*
 * Wraps a collaboration association role so that editors can create it, change its messages,
 * remove it, merge it with another role and check it. createAssociationRole makes a new role,
 * registers it in the entity store, and adds one end role for each classifier role given. The
 * other methods then act on the stored role. Before each change to the role's message list, the
 * role is passed to EntityStore.recordModifyIfActive. The message-rewiring methods clear activator
 * and predecessor/successor links when a message's sender or receiver moves to another classifier
 * role. Only validateMessage and the inherited checks test anything; the other four validation
 * hooks have empty bodies.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * UAssociationRoleのフレンドクラスです。
 */
public class SimpleAssociationRole extends SimpleAssociation {

	////////////////////////////////////////////////////////////////////////////
    ////	変数																////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * フレンドクラスの対象となるUAssociationRoleです。
	 */
	private UAssociationRole uAssociationRole;

	/**
	 * Holds the UAssociationRole Class object, looked up by name through class$ the first time
	 * setElement or resetMergeRelation needs it, and shared by every instance afterwards.
	 */
	public static Class class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole;

	/**
	 * Holds the UNamespace Class object, filled on the first call to changeMergeParent and reused
	 * afterwards.
	 */
	public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UNamespace;

    ////////////////////////////////////////////////////////////////////////////
    ////	コンストラクタ													    ////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタです。
	 */
	public SimpleAssociationRole() {
		super();
	}

	/**
	 * コンストラクタです。
	 * @param entityStore エンティティーストア
	 */
	public SimpleAssociationRole(EntityStore entityStore) {
		super(entityStore);
	}

	/**
	 * コンストラクタです。
	 * @param entityStore エンティティーストア
	 * @param uAssociationRole UAssociationRole
	 */
	public SimpleAssociationRole(
		EntityStore entityStore, UAssociationRole uAssociationRole) {
		// The store must be set by the superclass before setElement runs, so that later calls on
		// this wrapper have a store to record into.
		super(entityStore);
		setElement(uAssociationRole);
	}

    ////////////////////////////////////////////////////////////////////////////
    ////	関連の操作															////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * UAssociationRoleを作成してnamespaceに格納されます。
	 * reverse engineering用です。
	 * @param namespace 名前空間
	 * @param uClassifierRoles クラス群
	 * @return AssociationRoleImp UAssociationRole
	 */
	public UAssociationRole createAssociationRole(
		UNamespace namespace,
		UClassifierRole[] uClassifierRoles) {

		// The new role is added to the entity store and bound as the element before setNamespace
		// and the end roles refer to it.
		UAssociationRoleImp newAssoc = new UAssociationRoleImp();
		entityStore.addEntity(newAssoc);
		setElement(newAssoc);
		setNamespace(namespace, newAssoc);

		SimpleAssociationEndRole newAssocEndAsis = null;
		// One helper is reused for every end, because createAssociationEndRole receives the role
		// and classifier role it needs as arguments.
		newAssocEndAsis = new SimpleAssociationEndRole(entityStore);

		// Creates one end role per classifier role, in array order: two classifier roles give a
		// binary role with two ends, and an empty array gives a role with no ends.
		for (int i = 0; i < uClassifierRoles.length; i++) {
			newAssocEndAsis.createAssociationEndRole(
				namespace, newAssoc, uClassifierRoles[i]);
		}
		return newAssoc;
	}

	/**
	 * 保持するOBJを設定します。
	 * @param obj OBJ
	 */
	public void setElement(UElement obj) {
		// UAssociationRole
		if (TypeChecker.isInstanceOf(obj,
				class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole == null
						? (class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole = class$(
								"JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"))
						: class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole)) {
			// Only a UAssociationRole or null replaces the typed reference; any other element
			// leaves it unchanged, but it still reaches the superclass below.
			uAssociationRole = (UAssociationRole) obj;
		} else if (obj == null) {
			uAssociationRole = (UAssociationRole) obj;
		}
		super.setElement(obj);
	}

	/**
	 * メッセージを追加します。
	 * @param message UMessage
	 */
	public void addMessage(UMessage message) {
		EntityStore.recordModifyIfActive(uAssociationRole);
		uAssociationRole.addMessage(message);
	}

	/**
	 * UMessageの関連を解除します。
	 * @param message 削除するUMessage
	 */
	public void removeMessage(UMessage message) {
		EntityStore.recordModifyIfActive(uAssociationRole);
		uAssociationRole.removeMessage(message);
	}

	/**
	 * UMessageの関連をすべて解除します。
	 */
	public void removeAllMessages() {
		EntityStore.recordModifyIfActive(uAssociationRole);
		uAssociationRole.removeAllMessages();
	}

	/**
	 * UAssociationRoleに関連しているMessageの一覧を取得します。
	 * @return リスト
	 */
	public List getAllMessages() {
		return uAssociationRole.getMessages();
	}

	/**
	 * 変更前と変更後では、送り側、受け側が変わってしまい、Activatorや、Predecessor,Successorとの
	 * 関係を削除します。
     *
	 * @param dragedMessages リテラルの中で選択したメッセージ
	 * @param oldClassifierRole 変更前のClassifierRole
	 * @param newClassifierRole 変更後のClassifierRole
	 */
	public void removeRelationOfMsgWhileChangeSourceTarget(
		List dragedMessages,
		UClassifierRole oldClassifierRole,
		UClassifierRole newClassifierRole) {
		// The role's own message list is read live, so messages whose sender or receiver changes
		// below are still counted as messages of this role.
		List messagesInLiteral = uAssociationRole.getMessages();
		List parentActivatorList = new ArrayList(); // 親メッセージＣＲＬＳＴ
		// 親のメッセージのActivatorを選択していない場合、メッセージがParentであるが、parentActivatorList
		// に加えられていなので、それを見つけるため、どれが選択されているか選択されていないかのチェック
		for (int i = 0; i < dragedMessages.size(); i++) {
			Object message = dragedMessages.get(i);
			if (!messagesInLiteral.contains(message)) {
				// Dragged messages that are not on this role are collected as possible parents, so
				// that activator links pointing from them to messages here can be cut later.
				parentActivatorList.add(message);
			}
		}
		UMessage message;
		SimpleMessage simpleMessage;
		for (Iterator ite = messagesInLiteral.iterator(); ite.hasNext();) {
			message = (UMessage) ite.next();
			simpleMessage = new SimpleMessage(entityStore, message);
			// A message sent from the old classifier role is handled as the sending side: its
			// relations are cleared and it gets the new sender. Any other message is handled as
			// the receiving side: parents activated by it are detached, it gets the new receiver,
			// and its action loses its operation.
			if (message.getSender() == oldClassifierRole) {
				removeRelationOfMessage(messagesInLiteral, message);
				simpleMessage.setSender(newClassifierRole);
			} else {
				removeMsgActivator(parentActivatorList, message);
				simpleMessage.setReceiver(newClassifierRole);
				SimpleAction simpleAction =
					new SimpleAction(
						entityStore, message.getAction());
				// The operation belongs to the old receiver, so it is cleared once the message
				// points at a different classifier role.
				simpleAction.setOperation(null);
			}
		}
	}

	/**
	 * ＳＥＬＦのメッセージが左右に動かされたときの処理。
	 * @param dragedMessages リテラルの中で選択したメッセージ
	 * @param selfMessage 実際に動かされているselfメッセージ
	 * @param newClassifierRole 変更後のClassifierRole
	 */
	public void removeSelfRelationOfMsgWhileChangeSourceTarget(
		List dragedMessages,
		List messagesInLiteral,
		List parentActivatorList,
		UMessage selfMessage,
		UClassifierRole newClassifierRole,
		boolean isSender1,
		boolean isSender2) {
		SimpleMessage simpleMessage = new SimpleMessage(entityStore, selfMessage);
		// Equal flags are handled like the sending side in the method above; differing flags are
		// handled like the receiving side.
		if (isSender1 == isSender2) {
			removeRelationOfMessage(messagesInLiteral, selfMessage);
			simpleMessage.setSender(newClassifierRole);
		} else {
			removeMsgActivator(parentActivatorList, selfMessage);
			simpleMessage.setReceiver(newClassifierRole);
			SimpleAction simpleAction =
				new SimpleAction(
					entityStore, selfMessage.getAction());
			simpleAction.setOperation(null);
		}
	}

	/**
	 * Activatorの関連を削除します。
	 * @param parentActivatorList 親メッセージの一覧
	 * @param oldMessage Activator
	 */
	public void removeMsgActivator(
		List parentActivatorList,
		UMessage oldMessage) {
		UMessage message;
		for(Iterator ite = parentActivatorList.iterator(); ite.hasNext();) {
			message = (UMessage) ite.next();
			// The null check comes first so that equals is never called on a missing activator;
			// only messages activated by oldMessage are detached.
			if (	(message.getActivator() != null)
				&& 	(message.getActivator().equals(oldMessage))) {
				// A null list turns off the early return in removeRelationOfMessage, so the
				// activator link of these parent messages is always cleared.
				removeRelationOfMessage(null, message);
			}
		}
	}

	/**
	 * メッセージに対してのアクティベータ、次のメッセージ、前のメッセージとの関係を削除します。
     *
	 * @param messagesInLiteral リテラル内のメッセージ一覧
	 * @param message メッセージ
	 */
	public void removeRelationOfMessage(
		List messagesInLiteral,
		UMessage message) {
		UMessage activator = message.getActivator();
		// If the activator is also in the given list, it moves together with the message, so the
		// links are kept and nothing is changed.
		if (	(activator != null)
			&& 	(messagesInLiteral != null)
			&& 	(messagesInLiteral.contains(activator))) {
			return;
		}
		SimpleMessage simpleMessage = new SimpleMessage(entityStore, message);
		if (message.getActivator() != null) {
			// The message is unlinked from its predecessor and successor only when it had an
			// activator, and the activator is cleared after that.
			simpleMessage.removeMessageFromPredecessorSuccessor();
		}
		simpleMessage.setActivator(null);
	}

	/**
	 * 実体を削除します。
	 */
	public void remove() {
		// message
		SimpleUmlUtil.setEntityStore(entityStore);
		EntityStore.recordModifyIfActive(uAssociationRole);
		// The loop runs over an array copy of the list, so a message that removes itself from the
		// role does not disturb the iteration.
		Object[] message1 = uAssociationRole.getMessages().toArray();
		for (int i = 0; i < message1.length; i++) {
			SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UMessage) message1[i]);
			if (simpleUml != null) {
				// Messages with no wrapper from SimpleUmlUtil are skipped; each message is removed
				// before the role itself goes in super.remove.
				simpleUml.remove();
			}
		}
		super.remove();
	}

	/**
	 * 参照モデルを無効化します。
	 */
	public void validReferenceModel() {
		super.validReferenceModel();
		// After the inherited processing, the role's message list is cleared.
		uAssociationRole.removeAllMessages();
	}

	/**
	 * EntityStoreからElementを削除します。
	 */
	public void removeElementFromEntityStore() {
		List list = uAssociationRole.getConnections();
		for (Iterator i = list.iterator(); i.hasNext();) {
			UAssociationEndRole associationEndRole = (UAssociationEndRole) i.next();
			// Each non-null end role is removed from the store through its own wrapper before the
			// role's model element and the role itself are removed.
			if (associationEndRole != null) {
				SimpleAssociationEndRole simple =
					new SimpleAssociationEndRole(
							entityStore, associationEndRole);
				simple.removeElementFromEntityStore();
			}
		}
		removeModelElement();
		entityStore.removeEntity(uAssociationRole);
	}

	/**
	 * 変更前と変更後の親のモデル内での関連をつけかえます。
	 */
	public void changeMergeParent(UElement newParent) {
		if (TypeChecker.isInstanceOf(newParent,
			class$JP$co$esm$caddies$uml$Foundation$Core$UNamespace == null
			? (class$JP$co$esm$caddies$uml$Foundation$Core$UNamespace = class$(
					"JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))
			: class$JP$co$esm$caddies$uml$Foundation$Core$UNamespace)) {
			// A parent that is not a UNamespace leaves the role where it is.
			setNamespace((UNamespace) newParent, uAssociationRole);
		}
	}

	/**
	 * モデルの関連を再構築します。
	 * @param obj 更新後のUAssociationRole
	 */
	public void resetMergeRelation(UElement obj, boolean uCompareMode, boolean self) {
		super.resetMergeRelation(obj, uCompareMode, self);
		// UAssociationRole
		if (TypeChecker.isInstanceOf(obj,
				class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole == null
					? (class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole = class$(
							"JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"))
					: class$JP$co$esm$caddies$uml$BehavioralElements$Collaborations$UAssociationRole)) {
			// This local name hides the field: the plain name below means the merged-in role, and
			// this.uAssociationRole means the wrapped one.
			UAssociationRole uAssociationRole = (UAssociationRole) obj;
			// message
			Object[] message2 = uAssociationRole.getMessages().toArray();
			for (int i = 0; i < message2.length; i++) {
				UMessage message = (UMessage) message2[i];
				// A message moves over only if the wrapped role has no equivalent message under
				// the given compare mode. It is added here, taken off the source role, and pointed
				// back at the wrapped role, so both sides of the link agree.
				if (!DrawingUtil.containsEquivalent(
					this.uAssociationRole.getMessages(), message, uCompareMode)) {
					addMessage(message);
					uAssociationRole.removeMessage(message);
					message.setCommunicationConnection(this.uAssociationRole);
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	////	妥当性検証														////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * 妥当性検証を行います。
	 */
	public void validate() {
		// The role's own checks run first and the inherited association checks run last.
		validateMessage();
		validateCollabolation();
		validateBase();
		validateConformingLink();
		validateMultiplicity();
		validateNamespaceOwnership();
		super.validate();
	}

	/**
	 * UMessage関連の妥当性検証を行います。
	 */
	private void validateMessage() {
		UMessage message = null;
		UAssociationRole association = null;
		for (Iterator ite10 = uAssociationRole.getMessages().iterator(); ite10.hasNext();) {
			message = (UMessage) ite10.next();
			if (!entityStore.contains(message)) {
				entityStoreErrorMsg(message, "message");
			}
			association = message.getCommunicationConnection();
			// Each message must be in the entity store and must name this exact role as its
			// communication connection, or an error is reported.
			if (uAssociationRole != association) {
				inverseErrorMsg(message, "message");
			}
		}
	}

	/**
	 * UClassifierRole関連の妥当性検証を行います。
	 */
	private void validateCollabolation() {
	}

	/**
	 * UAssociationEndRole関連の妥当性検証を行います。
	 */
	private void validateBase() {
	}

	/**
	 * UAssociation関連の妥当性検証を行います。
	 */
	private void validateConformingLink() {
	}

	/**
	 * UMultiplicity関連の妥当性検証を行います。
	 */
	private void validateMultiplicity() {
	}

	////////////////////////////////////////////////////////////////////////////
	////	ユーティリティ													////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * クラスのインスタンスを返します。
	 * @param classPath クラスパス
	 * @return Class
	 */
	public static Class class$(String classPath) {
		try {
			// The class is loaded by its full name; a missing class is rethrown as
			// NoClassDefFoundError with the same message.
			return Class.forName(classPath);
		} catch (ClassNotFoundException e) {
			// エラー処理
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

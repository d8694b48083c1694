/*
 * Wraps a UInteraction model object so it can be created, attached to a collaboration, given
 * messages, removed and checked, recording each change in the entity store before making it.
 * setElement caches the wrapped element in a typed field that every other method reads. An
 * instance therefore needs setElement, the two-argument constructor or createInteraction before
 * any other call. remove detaches the interaction from its collaboration, removes each message
 * through its own wrapper and leaves the rest to the superclass. validate checks the messages,
 * then the context, then runs the superclass checks.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 相互作用のユーティリティクラス。
 */
public class SimpleInteraction extends SimpleModelElement {

    /**
     * <code>SimpleInteraction</code> のインスタンスを生成します。
     */
    public SimpleInteraction() {
    }

    /**
     * <code>SimpleInteraction</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     */
    public SimpleInteraction(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleInteraction</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     * @param interaction
     *            相互作用
     */
    public SimpleInteraction(EntityStore entityStore, UInteraction interaction) {
        super(entityStore);
        // Fills the typed uInteraction field as well as the superclass element, because the
        // message and context methods read only that field.
        setElement(interaction);
    }

    /**
     * 相互作用を生成して返します。
     * 
     * @param collab
     *            コラボレーション
     * @return 生成した相互作用
     */
    public UInteraction createInteraction(UCollaboration collab) {
        // The new interaction is registered in the entity store before it becomes the wrapped
        // element. setContext then links it with the collaboration in both directions, so
        // setElement must come first.
        UInteraction result = new UInteractionImp();
        entityStore.addEntity(result);
        setElement(result);
        setContext(collab);
        return result;
    }

    /**
     * 相互作用を説明する要素を設定します。
     * 
     * @param element
     *            内包される要素
     */
    public void setElement(UElement element) {
        // The Class object for UInteraction is loaded by name on the first call and kept in the
        // static field for later calls. Only an interaction or null replaces the cached
        // uInteraction; any other element type leaves it unchanged but is still passed to the
        // superclass.
        if (TypeChecker.isInstance(element, uInteractionClass //
                == null ? uInteractionClass = loadClass("JP.co.obnevio.caddies."
                + "uml.BehavioralElements.Collaborations.UInteraction")
                : uInteractionClass)
                || element == null) {
            uInteraction = (UInteraction) element;
        }
        super.setElement(element);
    }

    /**
     * コンテキストを設定します。
     * 
     * @param collaboration
     *            コラボレーション
     */
    public void setContext(UCollaboration collaboration) {
        // Each side is recorded before it changes, and both directions are set: the interaction
        // points to the collaboration and the collaboration lists the interaction. A null
        // collaboration throws NullPointerException on the add call, after the interaction's
        // context has already been set to null.
        EntityStore.recordModifyIfActive(uInteraction);
        uInteraction.setContext(collaboration);
        EntityStore.recordModifyIfActive(collaboration);
        collaboration.addInteraction(uInteraction);
    }

    /**
     * 関係するメッセージを追加します。
     * 
     * @param msg
     *            メッセージ
     */
    public void addMessage(UMessage msg) {
        // Only the interaction's message list changes here; the message's own reference to its
        // interaction is left as it is.
        EntityStore.recordModifyIfActive(uInteraction);
        uInteraction.addMessage(msg);
    }

    /**
     * メッセージを除去します。
     * 
     * @param msg
     *            メッセージ
     */
    public void removeMessage(UMessage msg) {
        EntityStore.recordModifyIfActive(uInteraction);
        uInteraction.removeMessage(msg);
    }

    /**
     * すべてのメッセージを除去します。
     */
    public void removeAllMessages() {
        EntityStore.recordModifyIfActive(uInteraction);
        uInteraction.removeAllMessages();
    }

    /**
     * 要素を削除します。
     */
    public void remove() {
        // Points SimpleUmlUtil at this instance's entity store before the wrapper lookups below.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uInteraction);

        // コンテキストからこの相互作用を削除する。
        UCollaboration collab = uInteraction.getContext();
        // A detached interaction has no context to update. Otherwise both the interaction's
        // reference and the collaboration's list entry are cleared.
        if (collab != null) {
            EntityStore.recordModifyIfActive(collab);
            uInteraction.setContext(null);
            collab.removeInteraction(uInteraction);
        }

        // メッセージを削除します。
        Object[] mArray = uInteraction.getMessages().toArray();
        for (int n = 0; n < mArray.length; n++) {
            SimpleUml msg = //
            SimpleUmlUtil.getSimpleUml((UMessage) mArray[n]);
            if (msg != null) {
                msg.remove();
            }
        }

        // 要素は親クラスに削除してもらう。
        super.remove();
    }

    /**
     * マージプロジェクトする親要素を再設定します。
     * 
     * @param element
     *            マージ後の親要素
     */
    public void changeMergeParent(UElement element) {
    }

    /**
     * 要素の整合性をチェックします。
     */
    public void validate() {
        validateMessage();
        validateContext();
        super.validate();
    }

    /**
     * <code>UMessage</code> の整合性を確認します。
     */
    private void validateMessage() {

        // A message missing from the entity store is reported, and so is one that points to a
        // different interaction, compared by identity. A message whose interaction is null prints
        // an error and skips the back-reference check.
        List<UMessage> messages = uInteraction.getMessages();
        for (UMessage message : messages) {
            // EntityStore 内にあるかどうかのチェック。
            if (!entityStore.contains(message)) {
                entityStoreErrorMsg(message, "message");
            }

            // 逆参照チェック。
            UInteraction inter = message.getInteraction();
            if(inter == null){
            	System.out.println("ERROR: interaction is null.");
            	continue;
            }
            if (uInteraction != inter) {
                inverseErrorMsg(message, "message");
            }
        }
    }

    /**
     * 関連づく <code>UCollaboration</code> を確認します。
     */
    private void validateContext() {
        // A missing context prints an error and returns, so the store and back-reference checks
        // run only for a non-null context.
        UCollaboration context = uInteraction.getContext();
        // nullチェック。
        if (context == null) {
        	System.out.println("ERROR: context is null.");
        	return;
        }

        // EntityStoreに存在するかどうかのチェック。
        if (!entityStore.contains(context)) {
            entityStoreErrorMsg(context, "context");
        }

        // 逆参照チェック。
        if (!context.getInteractions().contains(uInteraction)) {
            inverseErrorMsg(context, "context");
        }
    }

    /**
     * 相互作用を表す <code>UInteraction</code> 型の <code>Class</code> オブ ジェクトを保持します。
     */
    public static Class uInteractionClass;

    /**
     * 指定した名前のクラスをロードします。
     * 
     * @param className
     *            クラス名
     * @return ロードした <code>Class</code>オブジェクト
     */
    public static Class loadClass(String className) {
        // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
        // inline lazy-loading expressions need no try block.
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return classObj;
    }

    // /////////////////////////////////////////////////////////////////////
    // フィールド

    /** 相互作用 */
    private UInteraction uInteraction = null;
}

/*
 * Creates, names, links, removes and checks UML actions held in an EntityStore. setElement keeps
 * the current action in uAction and every other method works on it, so an element must be set
 * first, by a constructor, setElement or a create method. Typed create methods all go through
 * createActionWithType, which stores an integer kind; setName uses that kind to decide whether to
 * look up an operation by name. Operation links stay two-way through setOperation, remove and
 * validReferenceModel. validate checks that referenced elements are in the store and point back to
 * this action.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * ＵＭＬアクションのユーティリティ。
 *
 */
public class SimpleAction extends SimpleModelElement {

    /** UActionへのアクセス用のインスタンス変数 */
    private UAction uAction;

    /** UActionの認識にクラスの取得に使う変数 */
    public static Class uActionClass;

    /** UOperationの認識にクラスの取得に使う変数 */
    public static Class uOperationClass;

    /**
     * コンストラクタ。
     */
    public SimpleAction() {
    }

    /**
     * コンストラクタ。
     */
    public SimpleAction(EntityStore writer) {
        super(writer);
    }

    /**
     * コンストラクタ。
     */
    public SimpleAction(EntityStore writer, UAction action) {
        super(writer);
        setElement(action);
    }

    /**
     * アクションの作成。
     */
    public UAction createAction(UNamespace ns) {
        UActionImp action = new UActionImp();
        entityStore.addEntity(action);
        setElement(action);
        setNamespace(ns, action);  // ネームスペースの設定
        return action;
    }

    /**
     * 初期化。
     */
    public void setElement(UElement author) {
        // The UAction class is loaded by name on first use and cached in the static field. uAction
        // changes only when the element is a UAction or null, where null clears it; any other
        // element still reaches super.setElement but leaves uAction as it was.
        if (TypeChecker.isInstanceOf(
            author,
            (SimpleAction.uActionClass != null) ? SimpleAction.uActionClass
                : (SimpleAction.uActionClass =
                    SimpleAction.loadClass("JP.co.obnevio.caddies."
                        + "uml.BehavioralElements.CommonBehavior.UAction"))
        )
            || author == null) {
            uAction = (UAction) author;
        }
        super.setElement(author);
    }

    /**
     * オブザーバの通知。
     */
    public void notifyObserverModels() {
        // Notifies the states and transition using this action as entry, exit, do-activity or
        // effect, and its message; any of these may be null and is passed on as is.
        notify(uAction.getEntryInv());
        notify(uAction.getExitInv());
        notify(uAction.getDoActivityInv());
        notify(uAction.getEffectInv());
        notify(uAction.getMessage());
    }

    /**
     * createのアクションを作成。
     */
    public UAction createCreateAction(UNamespace ns, UClassifier instantiation){
        // Kinds used by these create methods: 0 create, 1 call, 2 return, 3 send, 4 terminate, 5
        // uninterpreted, 6 destroy.
        UAction aAction
            = createActionWithType(ns, 0);
        // The action was already recorded in createActionWithType, so the instantiation is set
        // without another record call.
        aAction.setInstantiation(instantiation);
        return aAction;
    }

    /**
     * callのアクションを作成。
     */
    public UAction createCallAction(UNamespace ns, UOperation bf){
        UAction aAction
            = createActionWithType(ns, 1);
        // setOperation works on uAction, which createAction just made current, and also adds the
        // action to the operation's inverse list.
        setOperation(bf);
        return aAction;
    }

    /**
     * sendのアクションを作成。
     */
    public UAction createSendAction(UNamespace ns, USignal sig){
        UAction aAction
            = createActionWithType(ns, 3);
        // The signal is set on the action directly; the signal itself is not changed.
        aAction.setSignal(sig);
        return aAction;
    }

    /**
     * returnのアクションを作成。
     */
    public UAction createReturnAction(UNamespace ns){
        UAction aAction
            = createActionWithType(ns, 2);
        // Return actions are the only kind these create methods mark asynchronous.
        aAction.setAsynchronous(true);
        return aAction;
    }

    /**
     * terminateのアクションを作成。
     */
    public UAction createTerminateAction(UNamespace ns){
        return createActionWithType(ns, 4);
    }

    /**
     * UninterpretedのアクションActionを作成。
     */
    public UAction createUninterpretedAction(UNamespace ns){
        return createActionWithType(ns, 5);
    }

    /**
     * Destroyのアクションを作成。
     */
    public UAction createDestroyAction(UNamespace ns){
        return createActionWithType(ns, 6);
    }
    
    /**
     * アクションの種類を登録して、アクションを作成。
     */
    private UAction createActionWithType(UNamespace ns, int type) {
        // createAction makes the new action current before its kind is recorded and set.
        UAction aAction = createAction(ns);
        EntityStore.recordModifyIfActive(aAction);
        aAction.setActionType(type);
        return aAction;
    }
    
    /**
     * 名前の設定。アクションの種類がcreate,call,destroyの場合はOperation
     * も設定する。
     */
    public void setName(String name) {
        // For kinds 0, 1 and 6 the name also picks the operation: naming a call action "run" links
        // the first UOperation named "run" found on the receiver's classifiers, or clears the link
        // when none matches. Other kinds keep their operation.
        switch(uAction.getActionType()){
        case 0:
        case 1:
        case 6:
            setOperation(getOperationByName(name));
            break;
        default : break;
        }
        super.setName(name);
    }

    /**
     * 名前の設定。Operationは設定しない。
     */
    public void setNameAfterSetOperation(String name) {
        // Skips the lookup, so an operation set just before is not replaced or cleared by a failed
        // name match.
        super.setName(name);
    }

    /**
     * 名前からOperationを検索。
     */
    private UOperation getOperationByName(String name) {
        // A lookup needs a message with a receiver whose base classifier is set; otherwise the
        // result is null.
        UMessage message = uAction.getMessage();
        if  (message != null 
                && message.getReceiver() != null){
            UClassifier base = message.getReceiver().getBase();
            if (base == null) return null;
            // The base is seeded into the list handed to getAncestors, and the returned list is
            // searched in its own order, so the first classifier with a matching operation wins.
            List baseList = new ArrayList();
            baseList.add(base);
            List base_ancestors = 
                SimpleClassifier.getAncestors(base, baseList);
            
            for (Iterator ite = base_ancestors.iterator(); ite.hasNext();) {
                List features =
                    ((UClassifier) ite.next()).getBehavioralFeatures();
                for (Iterator i2 = features.iterator(); i2.hasNext();) {
                    UModelElement me = (UModelElement) i2.next();
                    // Only behavioral features that are UOperations are compared; the UOperation
                    // class is loaded and cached the same way as UAction.
                    if(TypeChecker.isInstanceOf(
                            me, 
                            (SimpleAction.uOperationClass != null
                            ? SimpleAction.uOperationClass
                            : (SimpleAction.uOperationClass =
                                SimpleAction.loadClass("JP.co.obnevio.cadd"
                                    + "ies.uml.Foundation.Core.UOperation")))
                        )){
                        // Names match by exact, case-sensitive equality; a null name never
                        // matches.
                        if (me.getNameString().equals(name)) {
                            return (UOperation) me;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Operationを設定。
     */
    public void setOperation(UOperation bf) {
        // The old operation drops this action from its inverse list before the new one is set and
        // adds it, so passing null only unlinks; setting the same operation again removes and
        // re-adds the action.
        UOperation old = uAction.getOperation();
        if (old != null) {
            EntityStore.recordModifyIfActive(old);
            old.removeOperationInv(uAction);
        }
        EntityStore.recordModifyIfActive(uAction);
        uAction.setOperation(bf);
        if (bf != null) {
            EntityStore.recordModifyIfActive(bf);
            bf.addOperationInv(uAction);
        }
    }

    /**
     * Send先Receiverシグナルを更新。
     */
    public void setSignal(USignal sig) {
        USignal old = uAction.getSignal();
        if(old != null) {
            // 何もなし
        }
        // Only the action's side of the link changes; the signal is not updated.
        EntityStore.recordModifyIfActive(uAction);
        uAction.setSignal(sig);
    }

    /**
     * リムーブ。
     */
    public void remove() {
        // The operation link is cleared first. Arguments are copied to an array so removal does
        // not iterate the live list, and one SimpleArgument helper is pointed at each argument in
        // turn.
        setOperation(null);
        List aArgs = uAction.getActualArguments();
        if(!aArgs.isEmpty()){
            SimpleArgument sArg = new SimpleArgument(entityStore);
            Object[] oArgs = aArgs.toArray();
            for(int i=0;i<oArgs.length;i++){
                sArg.setElement((UArgument) oArgs[i]);
                sArg.remove();
            }
        }
        // The action itself is removed last, after its links and arguments.
        super.remove();
    }

    /**
     * モデルの関連モデルチェック。
     */
    public void validReferenceModel() {
        super.validReferenceModel();

        // After the inherited checks, the operation's inverse link is restored and the arguments,
        // signal and instantiation are added to the store so every referenced element is present.
        if(uAction.getOperation() != null){
            UOperation ope = uAction.getOperation();
            EntityStore.recordModifyIfActive(ope);
            ope.addOperationInv(uAction);
        }
        List aArgs = uAction.getActualArguments();
        for(int i=0;i<aArgs.size();i++){
            entityStore.addEntity((UArgument)aArgs.get(i));
        }
        if (uAction.getSignal()!=null){
            entityStore.addEntity(uAction.getSignal());
        }
        if (uAction.getInstantiation()!=null){
            entityStore.addEntity(uAction.getInstantiation());
        }
    }

    /**
     * モデルの検証。
     */
    public void validate() {
        // Each check reports through an error message and does not stop the others; the inherited
        // validation runs last. The instantiation and operation checks have empty bodies.
        validateMessageValidate();
        validateActualArguments();
        validateEntryInv();
        validateExitInv();
        validateDoActivityInv();
        validateEffectInv();
        validateInstantiation();
        validateOperation();

        super.validate();
    }

    /**
     * モデルのメッセージの整合性を検証する。
     */
    private void validateMessageValidate() {
        UMessage em = uAction.getMessage();
        if (em != null) {
            if (!entityStore.contains(em)) {
            	entityStoreErrorMsg(em, "message");
            }
            // The back-reference is compared by identity, so an equal but different action object
            // still counts as an error.
            if (em.getAction() != uAction) {
            	inverseErrorMsg(em, "message");
            }
        }
    }

    /**
     * アクチャルアーギュメントの整合性を調べる。
     */
    private void validateActualArguments() {
        // Arguments are checked only for store membership, not for a back-reference.
        for (Iterator i
            = uAction.getActualArguments().iterator(); i.hasNext();) {
            UArgument te = (UArgument) i.next();
            if (!entityStore.contains(te)) {
            	entityStoreErrorMsg(te, "actualArgument");
            }
        }
    }

    /**
     * entryの逆参照の整合性を調べる。
     */
    private void validateEntryInv() {
        UState te = uAction.getEntryInv();
        if (te != null) {
            if (!entityStore.contains(te)) {
            	entityStoreErrorMsg(te, "entryInv");
            }
            // The entry, exit, do-activity and effect checks follow one pattern: the referencing
            // element must be in the store and must point back to this exact action.
            if (te.getEntry() != uAction) {
            	inverseErrorMsg(te, "entryInv");
            }
        }
    }

    /**
     * exitの逆参照の整合性を調べる。
     */
    private void validateExitInv() {
        UState te = uAction.getExitInv();
        if (te != null) {
            if (!entityStore.contains(te)) {
            	entityStoreErrorMsg(te, "exitInv");
            }
            if (te.getExit() != uAction) {
            	inverseErrorMsg(te, "exitInv");
            }
        }
    }

    /**
     * doActivityの逆参照の整合性を調べる。
     */
    private void validateDoActivityInv() {
        UState te = uAction.getDoActivityInv();
        if (te != null) {
            if (!entityStore.contains(te)) {
            	entityStoreErrorMsg(te, "doActivityInv");
            }
            if (te.getDoActivity() != uAction) {
            	inverseErrorMsg(te, "doActivityInv");
            }
        }
    }

    /**
     * effectの逆参照の整合性を調べる。
     */
    private void validateEffectInv() {
        UTransition et = uAction.getEffectInv();
        if (et != null) {
            if (!entityStore.contains(et)) {
            	entityStoreErrorMsg(et, "effectInv");
            }
            if (et.getEffect() != uAction) {
            	inverseErrorMsg(et, "effectInv");
            }
        }
    }

    /**
     * インスタンシエーションの検証（処理なし）。
     */
    private void validateInstantiation() {
    }

    /**
     * Operationの検証（処理なし）。
     */
    private void validateOperation() {
    }

    /**
     * 名前からクラスをロードする。
     */
    public static Class loadClass(String className) {
        try {
            // A missing class becomes a NoClassDefFoundError that keeps the message, an Error, so
            // callers need no checked-exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
}

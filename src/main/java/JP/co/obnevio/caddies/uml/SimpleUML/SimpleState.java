/*
 * Wraps a UML state (UState) held in an entity store and keeps its entry, exit and doActivity
 * actions, deferrable events and internal transitions in step with it. The action setters record
 * the state as modified, remove any action being replaced, add the new action to the store if it
 * is absent and point the action back at the state. setParameters and getParameters carry the
 * three action names to and from a parameter map under the keys "e7", "d5" and "e9". remove,
 * removeElementFromEntityStore and validate handle the owned parts first and then delegate to the
 * superclass, while validReferenceModel delegates first. Class objects used for runtime type
 * checks are loaded by name on first use and cached in static fields.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

public class SimpleState extends SimpleStateVertex{

    /**
     * Set only when setElement receives a UState and left unchanged otherwise; most methods below
     * dereference it without a check, so a UState element must be set before they are called
     * (getParameters is the one that tolerates null).
     */
    private UState uState = null;

    /**
     * Constructor for SimpleState.
     */
    public SimpleState() {
        super();
    }

    /**
     * Constructor for SimpleState.
     * @param eStore
     */
    public SimpleState(EntityStore eStore) {
        super(eStore);
    }

    /**
     * Constructor for SimpleState.
     * @param eStore
     * @param element
     */
    public SimpleState(EntityStore eStore, UState element) {
        super(eStore);
        setElement(element);
    }

    public void setElement(UElement element) {
        // The UState Class object is loaded on first use and cached in the static field; an
        // element of another type leaves uState as it was but is still passed to the superclass.
        if(TypeChecker.isInstance(element, stateClass == null ? stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState") : stateClass)){
            uState = (UState)element;
        }
        super.setElement(element);
    }

    /**
     * Stateを追加する。
     * @return
     */
    public UState createState() {
        UState newState = new UStateImp();
        // The new state goes into the store before setElement, so the wrapper is bound to a stored
        // entity.
        entityStore.addEntity(newState);
        setElement(newState);
        return newState;
    }

    /**
     * Stateを追加する。
     * @return
     */
    public UState createState(String name) {
        UState newState = createState();
        // By this point createState has made the new state this wrapper's element, so the name is
        // applied to that state.
        setName(name);
        return newState;
    }

    /**
     * Stateを削除する。
     */
    public void remove() {
        // Points SimpleUmlUtil at this wrapper's store before anything is removed.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uState);
        // Owned actions, events and internal transitions are cleared before super.remove removes
        // the state itself.
        removeEntry();
        removeExit();
        removeDoActivity();
        removeDeferrableEvent();
        removeInternalTransition();

        super.remove();
    }

    /**
     * Stateに保持しているInternalTransitionを削除する。
     */
    private void removeInternalTransition() {
        // The transitions are copied into an array first, so neither loop walks the live list
        // while removal changes it. The first pass removes each transition through its wrapper,
        // and the second detaches each one from the state.
        Object[] trArr = uState.getInternalTransition().toArray();
        for (int i = 0; i < trArr.length; i++) {
            UTransition tr = (UTransition) trArr[i];
            new SimpleTransition(entityStore, tr).remove();
        }
        for (int i = 0; i < trArr.length; i++) {
            UTransition tr = (UTransition) trArr[i];
            uState.removeInternalTransition(tr);
        }
    }

    /**
     * deferrableEvents属性に保持しているすべてのStateMachines::UEventを削除する。
     *
     */
    private void removeDeferrableEvent() {
        // The events are copied into an array first because each iteration removes an event from
        // the live list before dropping it from the store.
        Object[] evtArr = uState.getDeferrableEvents().toArray();
        for (int i = 0; i < evtArr.length; i++) {
            UEvent evt = (UEvent) evtArr[i];
            uState.removeDeferrableEvent(evt);
            entityStore.removeEntity(evt);
        }
    }

    /**
     * doActivity属性に保持しているCommonBehavior::UActionを削除する。
     *
     */
    private void removeDoActivity() {
        // A null argument makes setDoActivity remove the current action and leave the attribute
        // empty.
        setDoActivity(null);
    }

    /**
     * exit属性に保持しているCommonBehavior::UActionを削除する。
     *
     */
    private void removeExit() {
        // A null argument makes setExit remove the current action and leave the attribute empty.
        setExit(null);
    }

    /**
     * entry属性に保持しているCommonBehavior::UActionを削除する。
     *
     */
    private void removeEntry() {
        // A null argument makes setEntry remove the current action and leave the attribute empty.
        setEntry(null);
    }

    /**
     * @param entry
     */
    public void setEntry(UAction entry) {
        // Order matters: record the state, remove the old entry action through its wrapper, add
        // the new action to the store only if it is not already there, record it, assign it, and
        // then set its back-reference to this state. With null, the old action is removed and no
        // back-reference is set.
        EntityStore.recordModifyIfActive(uState);
        if (uState.getEntry() != null) {
            new SimpleAction(entityStore, uState.getEntry()).remove();
        }
        if (entry != null && !entityStore.contains(entry)) {
            entityStore.addEntity(entry);
        }
        EntityStore.recordModifyIfActive(entry);
        uState.setEntry(entry);

        if(entry!=null) {
            entry.setEntryInv(uState);
        }
    }

    /**
     * @param exit
     */
    public void setExit(UAction exit) {
        // Same sequence as setEntry, applied to the exit action and its exit back-reference.
        EntityStore.recordModifyIfActive(uState);
        if (uState.getExit() != null) {
            new SimpleAction(entityStore, uState.getExit()).remove();
        }
        if (exit != null && !entityStore.contains(exit)) {
            entityStore.addEntity(exit);
        }
        EntityStore.recordModifyIfActive(exit);
        uState.setExit(exit);
        if(exit!=null) {
            exit.setExitInv(uState);
        }
    }

    /**
     * @param doActivity
     */
    public void setDoActivity(UAction doActivity) {
        // Same sequence as setEntry, applied to the doActivity action and its doActivity
        // back-reference.
        EntityStore.recordModifyIfActive(uState);
        if (uState.getDoActivity() != null) {
            new SimpleAction(entityStore, uState.getDoActivity()).remove();
        }
        if (doActivity != null && !entityStore.contains(doActivity)) {
            entityStore.addEntity(doActivity);
        }
        EntityStore.recordModifyIfActive(doActivity);
        uState.setDoActivity(doActivity);

        if (doActivity != null) {
            doActivity.setDoActivityInv(uState);
        }
    }

    /**
     * InternalTransitionを追加する。
     * @param transition
     */
    public void addInternalTransition(UTransition transition) {
        EntityStore.recordModifyIfActive(uState);
        EntityStore.recordModifyIfActive(transition);
        // Only list membership changes here; the transition's inverse link, its source and target,
        // and its presence in the store are set up in validInterTrans.
        uState.addInternalTransition(transition);
    }

    /**
     * DeferrableEventを追加する。
     * @param event
     */
    public void addDeferrableEvent(UEvent event) {
        EntityStore.recordModifyIfActive(uState);
        uState.addDeferrableEvent(event);
    }

    /**
     * Module::Parameters::Parameterを保持する。
     */
    public void setParameters(Map params) {
        // Each key works on three cases: an empty string clears the action, null leaves it
        // unchanged, and any other text creates a new action with that name. For example,
        // {"e7":"init","d5":""} creates an entry action named init, clears doActivity and leaves
        // exit untouched.
        String entry = (String) params.get("e7");
        String doActivity = (String) params.get("d5");
        String exit = (String) params.get("e9");

        // One SimpleAction wrapper is reused for every action created below, and each createAction
        // is followed by its setName.
        SimpleAction simpleAc = new SimpleAction(entityStore);
        UAction action = null;

        if ("".equals(entry)) {
            // For a SimpleActionState an empty entry value is ignored, so its entry action is
            // kept; every other state has its entry cleared.
            if(TypeChecker.isInstance(this,
                    simpleActionStateClass == null ? simpleActionStateClass = loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleActionState") : simpleActionStateClass)){
            }else{
                setEntry(null);
            }
        } else if (entry != null) {
            // The new action is created in the state's namespace.
            action = simpleAc.createAction(uState.getNamespace());
            simpleAc.setName(entry);
            setEntry(action);
        }

        if ("".equals(doActivity)) {
            setDoActivity(null);
        } else if (doActivity != null) {
            action = simpleAc.createAction(uState.getNamespace());
            simpleAc.setName(doActivity);
            setDoActivity(action);
        }

        if ("".equals(exit)) {
            setExit(null);
        } else if (exit != null) {
            action = simpleAc.createAction(uState.getNamespace());
            simpleAc.setName(exit);
            setExit(action);
        }

        // The superclass handles the remaining parameters after the actions are updated.
        super.setParameters(params);
    }

    /**
     * Module::Parameters::Parameterを返す。
     * @return Map
     */
    public Map getParameters() {
        // A missing action is written as "", so passing this map back to setParameters clears that
        // action instead of leaving it unchanged. For example, no entry and an exit named done
        // give e7="" and e9="done". When uState is null, only the superclass entries are returned.
        Map params = super.getParameters();
        UAction action = null;
        if(uState != null){
            action = uState.getEntry();
            if (action == null) {
                params.put("e7", "");
            } else {
                params.put("e7", action.getNameString());
            }

            action = uState.getDoActivity();
            if (action == null) {
                params.put("d5", "");
            } else {
                params.put("d5", action.getNameString());
            }

            action = uState.getExit();
            if (action == null) {
                params.put("e9", "");
            } else {
                params.put("e9", action.getNameString());
            }
        }
        return params;
    }

    /**
     * InStateInvの型となる要素に通知する。
     */
    public void notifyObserverModels() {
        // Each UClassifierInState that refers to this state is walked, and every element typed by
        // it is notified before the superclass notifies its own observers.
        for(int i = 0; i < uState.getInStatesInv().size(); i ++) {
            for(UModelElement me : (List<UModelElement>)((UClassifierInState)uState.getInStatesInv().get(i)).getTypeInv()) {
                notify(me);
            }
        }
        super.notifyObserverModels();
    }


    /**
     * InStateInvを追加する。
     */
    public void addInStateInv(UClassifierInState value) {
        EntityStore.recordModifyIfActive(uState);
        uState.addInStateInv(value);
    }

    /**
     * UmlElementの関連を構築する。
     */
    public void validReferenceModel() {
        // The superclass links are rebuilt first, and then each owned part is reattached to this
        // state.
        super.validReferenceModel();

        validEntry();
        validExit();
        validDoActivity();
        validInterTrans();
    }

    private void validInterTrans() {
        List itList = uState.getInternalTransition();
        for(int i = 0; i < itList.size(); i ++) {
            UTransition inTrans = (UTransition)itList.get(i);
            // An internal transition starts and ends on this state, so it is registered as both
            // incoming and outgoing, with source and target set to the state. Its inverse link is
            // set, it is added to the store, and its own references are rebuilt before source and
            // target are assigned.
            uState.addIncoming(inTrans);
            uState.addOutgoing(inTrans);
            inTrans.setInternalTransitionInv(uState);

            SimpleTransition simpleTrans = new SimpleTransition(entityStore, inTrans);
            entityStore.addEntity(inTrans);
            simpleTrans.validReferenceModel();
            simpleTrans.setSource(uState);
            simpleTrans.setTarget(uState);
        }
    }

    private void validDoActivity() {
        UAction doActivity = uState.getDoActivity();
        if (doActivity != null) {
            doActivity.setDoActivityInv(uState);
            // When the action has a namespace ownership, that ownership is moved to the state's
            // namespace and made to own the action. The action is then added to the store.
            if (doActivity.getNamespaceOwnership() != null) {
                doActivity.getNamespaceOwnership().setNamespace(uState.getNamespace());
                doActivity.getNamespaceOwnership().setOwnedElement(doActivity);
            }
            entityStore.addEntity(doActivity);
        }
    }


    private void validExit() {
        UAction exit = uState.getExit();
        if (exit != null) {
            exit.setExitInv(uState);
            // Same rebuild as validDoActivity, applied to the exit action.
            if (exit.getNamespaceOwnership() != null) {
                exit.getNamespaceOwnership().setNamespace(uState.getNamespace());
                exit.getNamespaceOwnership().setOwnedElement(exit);
            }
            entityStore.addEntity(exit);
        }
    }

    private void validEntry() {
        UAction entry = uState.getEntry();
        if (entry != null) {
            entry.setEntryInv(uState);
            // Same rebuild as validDoActivity, applied to the entry action.
            if (entry.getNamespaceOwnership() != null) {
                entry.getNamespaceOwnership().setNamespace(uState.getNamespace());
                entry.getNamespaceOwnership().setOwnedElement(entry);
            }
            entityStore.addEntity(entry);
        }
    }

    /**
     * UTransitionを持っているListの中で一つ上に移動する。
     * @param tran
     */
    public void upInternalTransition(UTransition tran) {
        List itList = uState.getInternalTransition();
        UTransition nextTran;
        UTransition transition;
        for(int i = 0; i < itList.size(); i ++) {
            transition = (UTransition)itList.get(i);
            // The match is by identity. For example, [a,b,c] with c becomes [a,c,b]. A transition
            // that is first or absent causes no change and no modification record.
            if(transition == tran) {
                if(i > 0) {
                    EntityStore.recordModifyIfActive(uState);
                    nextTran = (UTransition)itList.get(i-1);
                    itList.set(i, nextTran);
                    itList.set(i-1, tran);
                    uState.setChanged();
                    // The method returns right after the swap, so only one move happens per call.
                    return;
                }
            }
        }
    }

    /**
     * UTransitionを持っているListの中で一つ下がる。
     * @param tran
     */
    public void downInternalTransition(UTransition tran) {
        List itList = uState.getInternalTransition();
        UTransition nextTran;
        UTransition transition;
        for(int i = 0; i < itList.size(); i ++) {
            transition = (UTransition)itList.get(i);
            // The match is by identity. For example, [a,b,c] with a becomes [b,a,c]. A transition
            // that is last or absent causes no change and no modification record.
            if(transition == tran) {
                if(i < itList.size() - 1) {
                    EntityStore.recordModifyIfActive(uState);
                    nextTran = (UTransition)itList.get(i+1);
                    itList.set(i,nextTran);
                    itList.set(i+1,tran);
                    uState.setChanged();
                    return;
                }
            }
        }
    }


    /**
     * UmlElementのEntityStoreから自身を削除する。
     * 自身が依存する要素は依存しなくなるので全て削除する。
     */
    public void removeElementFromEntityStore() {
        UAction action;
        UEvent event;

        // Entry, exit and doActivity actions, each non-null deferrable event and each internal
        // transition are removed from the store through their own wrappers before the superclass
        // removes the state.
        action = uState.getEntry();
        if(action != null) {
            new SimpleAction(entityStore, action).removeElementFromEntityStore();
        }
        action = uState.getExit();
        if(action != null) {
            new SimpleAction(entityStore, action).removeElementFromEntityStore();
        }
        action = uState.getDoActivity();
        if(action != null) {
            new SimpleAction(entityStore, action).removeElementFromEntityStore();
        }
        for(Iterator ite = uState.getDeferrableEvents().iterator();ite.hasNext();) {
            event = (UEvent)ite.next();
            if(event != null) {
                new SimpleEvent(entityStore, event).removeElementFromEntityStore();
            }
        }
        for(UTransition inTrans : (List<UTransition>)uState.getInternalTransition()) {
            if(inTrans != null) {
                new SimpleTransition(entityStore, inTrans).removeElementFromEntityStore();
            }
        }

        super.removeElementFromEntityStore();
    }



    ///////////////////// privates //////////////////
    private static Class stateClass;
    private static Class simpleActionStateClass;
    /**
     * Cached Class objects for the SimpleActionState check in setParameters and the
     * UClassifierInState check in changeMergeParent.
     */
    private static Class classifierInStateClass;

    public void resetMergeRelation(
            UElement oldValue,
            boolean isFirst,
            boolean keepOriginalValue) {

        super.resetMergeRelation(oldValue, isFirst, keepOriginalValue);

        // After the superclass merge, a UState old value passes its entry, doActivity and exit to
        // this state unless keepOriginalValue is set. Because this goes through the setters, the
        // current actions are removed and the copied actions point back to this state.
        if(TypeChecker.isInstance(oldValue, stateClass == null ? stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState") : stateClass)){
            UState state = (UState)oldValue;

            if(!keepOriginalValue) {
                setEntry(state.getEntry());
                setDoActivity(state.getDoActivity());
                setExit(state.getExit());
            }
        }
    }

    public void changeMergeParent(UElement newParent) {
        // state inStateの親を登録する場合は、処理を行わない
        if (TypeChecker.isInstance(newParent, classifierInStateClass == null ? classifierInStateClass
                = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState") : classifierInStateClass)) {
            return;
        }

        super.changeMergeParent(newParent);
    }

    public void validate() {
        // Each check reports an owned element that is missing from the store or whose inverse
        // reference is not this state. The superclass checks run afterwards.
        validateEntry();
        validateExit();
        validateDoActivity();
        validateDeferrableEvent();
        validateInternalTransitions();
        validateInStateInv();

        super.validate();
    }

    private void validateEntry() {
        UAction entry = uState.getEntry();

        if(entry != null) {
            if(!entityStore.contains(entry)) {
                entityStoreErrorMsg(entry, "entry");
            }
            UState inv = entry.getEntryInv();
            if(uState != inv) {
                inverseErrorMsg(entry, "entry");
            }
        }
    }

    private void validateExit() {
        UAction exit = uState.getExit();
        if(exit != null) {
            if(!entityStore.contains(exit)) {
                entityStoreErrorMsg(exit, "exit");
            }
            UState inv = exit.getExitInv();
            if(uState != inv) {
                inverseErrorMsg(exit, "exit");
            }
        }
    }

    private void validateDoActivity() {
        UAction doActivity = uState.getDoActivity();
        if(doActivity != null) {
            if(!entityStore.contains(doActivity)) {
                entityStoreErrorMsg(doActivity, "doActivity");
            }
            UState inv = doActivity.getDoActivityInv();
            if(uState != inv) {
                inverseErrorMsg(doActivity, "doActivity");
            }
        }
    }

    private void validateDeferrableEvent() {
    }

    private void validateInternalTransitions() {
        for(UTransition trans : (List<UTransition>)uState.getInternalTransition()) {
            if(!entityStore.contains(trans)) {
                entityStoreErrorMsg(trans, "internalTransition");
            }
            UState inv = trans.getInternalTransitionInv();
            if(uState != inv) {
                inverseErrorMsg(trans, "internalTransition");
            }
        }
    }

    /**
     * InStateInvとの相互参照を検証する。
     */
    private void validateInStateInv() {
        for(UClassifierInState inStateInv : (List<UClassifierInState>)uState.getInStatesInv()) {
            if(!entityStore.contains(inStateInv)) {
                entityStoreErrorMsg(inStateInv, "inStateInv");
            }
            // The inverse here is a list, so the check is membership of this state in the
            // in-state's inStates, not a single reference.
            if(!inStateInv.getInStates().contains(uState)) {
                inverseErrorMsg(inStateInv, "inStateInv");
            }
        }
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the type-check
     * expressions that call this need no try block.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException  e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

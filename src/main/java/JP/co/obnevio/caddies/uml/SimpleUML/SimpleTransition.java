/*
 * Wraps one UTransition to edit it inside an EntityStore. createTransition registers a new
 * transition and attaches it either to a state machine or, as an internal transition, to a state,
 * then sets source and target. Each link setter records the transition and the affected partners
 * with recordModifyIfActive, removes the transition from the old partner's list and adds it to the
 * new one. The label "event [guard] / action" is split by setName into trigger, guard and effect.
 * Each part is created, renamed or removed through its own SimpleEvent, SimpleGuard or
 * SimpleAction wrapper. remove, removeElementFromEntityStore, validReferenceModel and validate
 * carry the same parts and links through deletion, store removal, copying and checking.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 遷移のSimpleUML。 A transition is shown as "event [guard] / action": its trigger event, its
 * guard and its effect action. Source, target and the owning state machine or state are kept
 * linked on both sides.
 */
public class SimpleTransition extends SimpleModelElement {

    /**
     * Set only by setElement. Most methods dereference it, so an element must be set, for example
     * through create, before they are called.
     */
    private UTransition uTransition;

    /**
     * Lazily filled by setElement on first use and shared by all instances, since it is static.
     */
    public static Class uTransitionClass;

    /**
     * Lazily filled by changeMergeParent, the same way as uTransitionClass.
     */
    public static Class uStateMachineClass;

    /**
     * コンストラクタ
     */
    public SimpleTransition() {
    }

    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     */
    public SimpleTransition(EntityStore store) {
        super(store);
    }

    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     * @param transition 操作対象UTransition
     */
    public SimpleTransition(EntityStore store, UTransition transition) {
        super(store);
        // Goes through setElement so the type check can assign uTransition.
        setElement(transition);
    }

    /**
     * 操作対象エンティティの設定
     * @param element 操作対象UElement
     */
    public void setElement(UElement element) {
        // The Class is loaded on the first call and cached in the assignment. Only a UTransition
        // or null replaces uTransition. Any other element leaves the previous transition but is
        // still passed to the superclass.
        if (TypeChecker.isInstanceOf(element, uTransitionClass != null ? uTransitionClass
                : (uTransitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")))
                || element == null) {
            uTransition = (UTransition) element;
        }
        super.setElement(element);
    }

    /**
     * 状態マシンの中に遷移を作成する。
     * @param context 遷移を持つ状態マシン
     * @param vertices { 遷移元, 遷移先 }
     * @return 作成した遷移
     */
    public UTransition createTransition(UStateMachine context, UStateVertex[] vertices) {
        // create must come first: setTransitionsInv, setSource and setTarget all act on the
        // uTransition it sets. vertices[0] is the source and vertices[1] the target, so an array
        // shorter than two throws ArrayIndexOutOfBoundsException.
        UTransition transition = create();
        setTransitionsInv(context);
        setSource(vertices[0]);
        setTarget(vertices[1]);
        return transition;
    }

    /**
     * 状態の内部遷移を作成する。遷移元も遷移先もその状態になる。
     * @param state 内部遷移を持つ状態
     * @return 作成した遷移
     */
    public UTransition createTransition(UState state) {
        UTransition transition = create();
        // Both sides of the link to the state are set directly here, and no state machine is set.
        // With source and target both the state, the transition ends up in its outgoing and its
        // incoming lists.
        transition.setInternalTransitionInv(state);
        new SimpleState(entityStore, state).addInternalTransition(transition);
        setSource(state);
        setTarget(state);
        return transition;
    }

    private UTransition create() {
        UTransition transition = new UTransitionImp();
        // Registered in the store before setElement makes it the wrapped transition.
        entityStore.addEntity(transition);
        setElement(transition);
        return transition;
    }

    /**
     * 遷移を持つ状態マシンを設定する。両側の参照を付け替える。
     * @param stateMachine 状態マシン、nullで外す
     */
    public void setTransitionsInv(UStateMachine stateMachine) {
        // Each object is recorded just before its own change: the transition, then the old
        // machine, then the new one.
        EntityStore.recordModifyIfActive(uTransition);
        UStateMachine old = uTransition.getTransitionsInv();
        if (old != null) {
            EntityStore.recordModifyIfActive(old);
            old.removeTransition(uTransition);
        }
        uTransition.setTransitionsInv(stateMachine);
        // A null machine only detaches, which is how remove clears this link.
        if (stateMachine != null) {
            EntityStore.recordModifyIfActive(stateMachine);
            stateMachine.addTransition(uTransition);
        }
    }

    /**
     * 遷移元を設定する。旧遷移元の出る遷移から外し、新しい遷移元に加える。
     * @param source 遷移元
     */
    public void setSource(UStateVertex source) {
        // Observers are notified before anything changes. A null source only removes the
        // transition from the old source's outgoing list.
        notifyObserverModels();
        EntityStore.recordModifyIfActive(uTransition);
        UStateVertex old = uTransition.getSource();
        if (old != null) {
            EntityStore.recordModifyIfActive(old);
            old.removeOutgoing(uTransition);
        }
        uTransition.setSource(source);
        if (source != null) {
            EntityStore.recordModifyIfActive(source);
            source.addOutgoing(uTransition);
        }
    }

    /**
     * 遷移先を設定する。旧遷移先の入る遷移から外し、新しい遷移先に加える。
     * @param target 遷移先
     */
    public void setTarget(UStateVertex target) {
        // Mirrors setSource with the target's incoming list. A null target only detaches.
        notifyObserverModels();
        EntityStore.recordModifyIfActive(uTransition);
        UStateVertex old = uTransition.getTarget();
        if (old != null) {
            EntityStore.recordModifyIfActive(old);
            old.removeIncoming(uTransition);
        }
        uTransition.setTarget(target);
        if (target != null) {
            EntityStore.recordModifyIfActive(target);
            target.addIncoming(uTransition);
        }
    }

    public UStateVertex getSource() {
        return uTransition.getSource();
    }

    public UStateVertex getTarget() {
        return uTransition.getTarget();
    }

    public UEvent getTrigger() {
        return uTransition.getTrigger();
    }

    public UGuard getGuard() {
        return uTransition.getGuard();
    }

    public UAction getEffect() {
        return uTransition.getEffect();
    }

    /**
     * 遷移の表記 "event [guard] / action" を返す。 Missing parts are left out.
     */
    public String getName() {
        // For example, trigger "ev", no guard and effect "run()" give "ev / run()". A guard alone,
        // "x > 0", builds " [x > 0]", and the trim makes it "[x > 0]".
        String label = partName(uTransition.getTrigger());
        String guard = partName(uTransition.getGuard());
        String effect = partName(uTransition.getEffect());
        if (!guard.equals("")) {
            label += " [" + guard + "]";
        }
        if (!effect.equals("")) {
            label += " / " + effect;
        }
        return label.trim();
    }

    private static String partName(UModelElement part) {
        // A missing part becomes "", which getName and getParameters treat as absent.
        return part == null ? "" : part.getNameString();
    }

    /**
     * 表記 "event [guard] / action" を分けて、トリガー、ガード、エフェクトに設定する。
     * For example "ev [x > 0] / run()" gives the trigger "ev", the guard "x > 0" and the effect
     * "run()"; an empty part clears it.
     */
    public void setName(String label) {
        // For example, "ev [x > 0] / run()" gives close 9 and slash 11, so head is "ev [x > 0] "
        // and effect is "run()". Searching for '/' only after ']' keeps a slash inside the guard,
        // as in "[a/b]", from starting the effect. Without ']', the search runs from 0. A null
        // label throws NullPointerException.
        int close = label.indexOf(']');
        int slash = label.indexOf('/', close < 0 ? 0 : close);
        String head = slash < 0 ? label : label.substring(0, slash);
        String effect = slash < 0 ? "" : label.substring(slash + 1).trim();
        int open = head.indexOf('[');
        String trigger = (open < 0 ? head : head.substring(0, open)).trim();
        String guard = "";
        if (open >= 0) {
            int end = head.indexOf(']', open);
            // A missing ']' takes the guard up to the end of head.
            guard = head.substring(open + 1, end < 0 ? head.length() : end).trim();
        }
        // Each part is a non-null string here, so all three are applied and an empty one is
        // removed.
        setTrigger(trigger);
        setGuard(guard);
        setEffect(effect);
        // The stored name is rebuilt from the parts rather than taken from the raw text. For
        // example, "ev[ x ]/a" is stored as "ev [x] / a".
        super.setName(getName());
    }

    /**
     * Keys: "t7" the trigger, "g1" the guard, "e11" the effect. A missing key leaves that part,
     * "" clears it. The name becomes the label, as with setName.
     */
    public void setParameters(Map params) {
        // A missing key yields null, which the part setters ignore, so that part is left as it is.
        setTrigger((String) params.get("t7"));
        setGuard((String) params.get("g1"));
        setEffect((String) params.get("e11"));
        super.setParameters(params);
        // Set after super.setParameters, so the composed label is what remains as the name.
        super.setName(getName());
    }

    public Map getParameters() {
        Map params = super.getParameters();
        // A missing part is written as "", so feeding this map back to setParameters clears that
        // part instead of leaving it.
        params.put("t7", partName(uTransition.getTrigger()));
        params.put("g1", partName(uTransition.getGuard()));
        params.put("e11", partName(uTransition.getEffect()));
        return params;
    }

    /**
     * トリガーイベントを名前で設定する。 An existing event is renamed, "" removes it.
     */
    private void setTrigger(String name) {
        // null means "leave as it is": the method returns before notifying observers or recording
        // the transition.
        if (name == null) {
            return;
        }
        notifyObserverModels();
        EntityStore.recordModifyIfActive(uTransition);
        UEvent old = uTransition.getTrigger();
        if (name.equals("")) {
            if (old != null) {
                // The transition's link to the event is cleared before the event itself is
                // removed.
                uTransition.setTrigger(null);
                new SimpleEvent(entityStore, old).remove();
            }
        } else if (old != null) {
            new SimpleEvent(entityStore, old).setName(name);
        } else {
            SimpleEvent simpleEvent = new SimpleEvent(entityStore);
            // The new event is created in the transition's namespace.
            UEvent event = simpleEvent.createEvent(uTransition.getNamespace());
            simpleEvent.setName(name);
            uTransition.setTrigger(event);
        }
    }

    /**
     * ガードを名前で設定する。 An existing guard is renamed, "" removes it.
     */
    private void setGuard(String name) {
        if (name == null) {
            return;
        }
        notifyObserverModels();
        EntityStore.recordModifyIfActive(uTransition);
        UGuard old = uTransition.getGuard();
        if (name.equals("")) {
            if (old != null) {
                uTransition.setGuard(null);
                new SimpleGuard(entityStore, old).remove();
            }
        } else if (old != null) {
            new SimpleGuard(entityStore, old).setName(name);
        } else {
            SimpleGuard simpleGuard = new SimpleGuard(entityStore);
            // Unlike the event and the action, the guard is created without a namespace.
            UGuard guard = simpleGuard.createGuard();
            simpleGuard.setName(name);
            uTransition.setGuard(guard);
        }
    }

    /**
     * エフェクトを名前で設定する。 An existing action is renamed, "" removes it.
     */
    private void setEffect(String name) {
        if (name == null) {
            return;
        }
        notifyObserverModels();
        EntityStore.recordModifyIfActive(uTransition);
        UAction old = uTransition.getEffect();
        if (name.equals("")) {
            if (old != null) {
                uTransition.setEffect(null);
                new SimpleAction(entityStore, old).remove();
            }
        } else if (old != null) {
            new SimpleAction(entityStore, old).setName(name);
        } else {
            SimpleAction simpleAction = new SimpleAction(entityStore);
            UAction action = simpleAction.createAction(uTransition.getNamespace());
            simpleAction.setName(name);
            // Only the effect gets a back link to the transition; trigger and guard do not.
            action.setEffectInv(uTransition);
            uTransition.setEffect(action);
        }
    }

    /**
     * 状態マシン、遷移元、遷移先から外し、トリガー、ガード、エフェクトと共に削除する。
     */
    public void remove() {
        SimpleUmlUtil.setEntityStore(entityStore);
        // Order: the transition is detached from its machine, source, target and any owning state,
        // then its three parts are removed. Only after that does the superclass remove the
        // transition itself.
        setTransitionsInv(null);
        setSource(null);
        setTarget(null);
        UState state = uTransition.getInternalTransitionInv();
        if (state != null) {
            EntityStore.recordModifyIfActive(state);
            state.removeInternalTransition(uTransition);
            // Clears both sides of the internal-transition link, which setTransitionsInv does not
            // touch.
            uTransition.setInternalTransitionInv(null);
        }
        setTrigger("");
        setGuard("");
        setEffect("");
        super.remove();
    }

    /**
     * トリガー、ガード、エフェクトも一緒にEntityStoreから削除する。
     */
    public void removeElementFromEntityStore() {
        // Takes the three parts out of the store without unlinking them from the transition.
        if (uTransition.getTrigger() != null) {
            new SimpleEvent(entityStore, uTransition.getTrigger()).removeElementFromEntityStore();
        }
        if (uTransition.getGuard() != null) {
            new SimpleGuard(entityStore, uTransition.getGuard()).removeElementFromEntityStore();
        }
        if (uTransition.getEffect() != null) {
            new SimpleAction(entityStore, uTransition.getEffect()).removeElementFromEntityStore();
        }
        super.removeElementFromEntityStore();
    }

    /**
     * コピーされた遷移のトリガー、ガード、エフェクトを登録し、逆参照を付け直す。
     */
    public void validReferenceModel() {
        // After the superclass step, the three parts are added to the store as well. The effect's
        // back link is pointed at this transition.
        super.validReferenceModel();
        if (uTransition.getTrigger() != null) {
            entityStore.addEntity(uTransition.getTrigger());
        }
        if (uTransition.getGuard() != null) {
            entityStore.addEntity(uTransition.getGuard());
        }
        if (uTransition.getEffect() != null) {
            entityStore.addEntity(uTransition.getEffect());
            uTransition.getEffect().setEffectInv(uTransition);
        }
    }

    /**
     * マージ先が状態マシンなら、その状態マシンの遷移にする。
     */
    public void changeMergeParent(UElement parent) {
        // When the new parent is a state machine, the transition is moved to it through
        // setTransitionsInv and the superclass is skipped.
        if (TypeChecker.isInstanceOf(parent, uStateMachineClass != null ? uStateMachineClass
                : (uStateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")))) {
            setTransitionsInv((UStateMachine) parent);
            return;
        }
        super.changeMergeParent(parent);
    }

    /**
     * 遷移元と遷移先がEntityStoreにあり、この遷移を持っているかを調べる。
     */
    public void validate() {
        // For each end, null is reported on its own. Otherwise store membership and the end's
        // outgoing or incoming list are checked separately, so one end can report two errors.
        UStateVertex source = uTransition.getSource();
        if (source == null) {
            nullErrorMsg(uTransition, "source");
        } else {
            if (!entityStore.contains(source)) {
                entityStoreErrorMsg(source, "source");
            }
            if (!source.getOutgoings().contains(uTransition)) {
                inverseErrorMsg(source, "source");
            }
        }
        UStateVertex target = uTransition.getTarget();
        if (target == null) {
            nullErrorMsg(uTransition, "target");
        } else {
            if (!entityStore.contains(target)) {
                entityStoreErrorMsg(target, "target");
            }
            if (!target.getIncomings().contains(uTransition)) {
                inverseErrorMsg(target, "target");
            }
        }
        super.validate();
    }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError, an Error, so callers
     * need no throws clause.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

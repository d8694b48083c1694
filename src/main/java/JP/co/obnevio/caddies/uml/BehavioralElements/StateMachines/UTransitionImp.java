package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Transition. It owns its guard, trigger and effect. The vertex lists and the machine's or
 * state's transition list on the other side of each link are kept by the callers.
 */
public class UTransitionImp extends UModelElementImp implements UTransition {

    public static final long serialVersionUID = -2894305166729637418L;

    public UGuard guard = null;
    public UEvent trigger = null;
    public UAction effect = null;
    public UStateVertex source = null;
    public UStateVertex target = null;
    public UStateMachine transitionsInv = null;
    public UState internalTransitionInv = null;

    public UGuard getGuard() {
        return guard;
    }

    public void setGuard(UGuard guard) {
        this.guard = guard;
        setChanged();
    }

    public UEvent getTrigger() {
        return trigger;
    }

    public void setTrigger(UEvent trigger) {
        this.trigger = trigger;
        setChanged();
    }

    public UAction getEffect() {
        return effect;
    }

    public void setEffect(UAction effect) {
        this.effect = effect;
        setChanged();
    }

    public UStateVertex getSource() {
        return source;
    }

    public void setSource(UStateVertex source) {
        this.source = source;
        setChanged();
    }

    public UStateVertex getTarget() {
        return target;
    }

    public void setTarget(UStateVertex target) {
        this.target = target;
        setChanged();
    }

    public UStateMachine getTransitionsInv() {
        return transitionsInv;
    }

    public void setTransitionsInv(UStateMachine stateMachine) {
        this.transitionsInv = stateMachine;
        setChanged();
    }

    public UState getInternalTransitionInv() {
        return internalTransitionInv;
    }

    public void setInternalTransitionInv(UState state) {
        this.internalTransitionInv = state;
        setChanged();
    }

    /**
     * A transition needs no name: it is shown by its trigger, guard and effect.
     */
    public void ensureWellFormed() {
    }

    /**
     * Every reference is written with a Boolean flag beside it, so restoreState can set it back
     * to null.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        store(h, "g78", guard);
        store(h, "t79", trigger);
        store(h, "e80", effect);
        store(h, "s81", source);
        store(h, "s82", target);
        store(h, "t83", transitionsInv);
        store(h, "i84", internalTransitionInv);
    }

    public void restoreState(Hashtable h) {
        guard = (UGuard) restore(h, "g78", guard);
        trigger = (UEvent) restore(h, "t79", trigger);
        effect = (UAction) restore(h, "e80", effect);
        source = (UStateVertex) restore(h, "s81", source);
        target = (UStateVertex) restore(h, "s82", target);
        transitionsInv = (UStateMachine) restore(h, "t83", transitionsInv);
        internalTransitionInv = (UState) restore(h, "i84", internalTransitionInv);
        super.restoreState(h);
    }

    /**
     * Puts value under key, and under "f" + key whether it was set.
     */
    private static void store(Hashtable h, String key, Object value) {
        if (value != null) {
            h.put(key, value);
        }
        h.put("f" + key, Boolean.valueOf(value != null));
    }

    /**
     * The value stored under key; null when its flag is FALSE; current when neither is stored.
     */
    private static Object restore(Hashtable h, String key, Object current) {
        if (h.get(key) != null) {
            return h.get(key);
        }
        if (Boolean.FALSE.equals(h.get("f" + key))) {
            return null;
        }
        return current;
    }

    /**
     * The copy gets copies of the guard, trigger and effect and keeps its ends, which the paste
     * relinks.
     */
    public Object clone() {
        UTransitionImp copy = (UTransitionImp) super.clone();
        if (guard != null) {
            copy.guard = (UGuard) guard.clone();
        }
        if (trigger != null) {
            copy.trigger = (UEvent) trigger.clone();
        }
        if (effect != null) {
            copy.effect = (UAction) effect.clone();
        }
        return copy;
    }

    /**
     * Equivalent transitions also join equivalent vertices.
     */
    public boolean equivalent(UElement element) {
        if (!super.equivalent(element)) {
            return false;
        }
        UTransition other = (UTransition) element;
        return equivalentEnds(source, other.getSource())
            && equivalentEnds(target, other.getTarget());
    }

    private static boolean equivalentEnds(UStateVertex a, UStateVertex b) {
        return a == null ? b == null : b != null && a.equivalent(b);
    }

    /**
     * An internal transition lies in its state, any other in its state machine.
     */
    public UElement getXMINamespace() {
        if (internalTransitionInv != null) {
            return internalTransitionInv;
        }
        return transitionsInv;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        r.add(source);
        r.add(target);
        return r;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        addOwnedParts(r);
        return r;
    }

    public List getMergeSubset() {
        List r = super.getMergeSubset();
        addOwnedParts(r);
        return r;
    }

    /**
     * Forward, the transition needs its source and target; backward, its guard, trigger and
     * effect go with it.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        if (forward) {
            if (source != null) {
                tmp.add(source);
            }
            if (target != null) {
                tmp.add(target);
            }
        } else {
            addOwnedParts(tmp);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    private void addOwnedParts(List list) {
        if (guard != null) {
            list.add(guard);
        }
        if (trigger != null) {
            list.add(trigger);
        }
        if (effect != null) {
            list.add(effect);
        }
    }

    public String getSearchableTypeString() {
        return "Transition";
    }
}

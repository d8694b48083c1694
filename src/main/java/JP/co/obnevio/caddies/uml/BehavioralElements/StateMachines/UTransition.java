package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Transition from a source vertex to a target vertex, fired by a trigger event when its guard
 * holds, running its effect. An internal transition also knows the state that holds it.
 */
public interface UTransition extends UModelElement {

    public abstract UGuard getGuard();

    public abstract void setGuard(UGuard guard);

    public abstract UEvent getTrigger();

    public abstract void setTrigger(UEvent trigger);

    public abstract UAction getEffect();

    public abstract void setEffect(UAction effect);

    public abstract UStateVertex getSource();

    public abstract void setSource(UStateVertex source);

    public abstract UStateVertex getTarget();

    public abstract void setTarget(UStateVertex target);

    /**
     * @return the state machine that holds this transition
     */
    public abstract UStateMachine getTransitionsInv();

    public abstract void setTransitionsInv(UStateMachine stateMachine);

    /**
     * @return the state that holds this transition as an internal transition, or null
     */
    public abstract UState getInternalTransitionInv();

    public abstract void setInternalTransitionInv(UState state);
}

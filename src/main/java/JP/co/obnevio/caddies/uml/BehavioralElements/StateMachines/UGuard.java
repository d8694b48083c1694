package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Guard condition of a transition or a message; its text is its name.
 */
public interface UGuard extends UModelElement {

    /**
     * @return the transition guarded by this condition, or null
     */
    public abstract UTransition getTransition();

    public abstract void setTransition(UTransition transition);
}

package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * State machine: the behavior of its context element, with a top state, the transitions between
 * its vertices, the submachine states that refer to it and the diagram that shows it.
 */
public interface UStateMachine extends UModelElement {

    /**
     * @return the element whose behavior this machine describes
     */
    public abstract UModelElement getContext();

    public abstract void setContext(UModelElement context);

    /**
     * @return the top state, a composite state holding every vertex of the machine
     */
    public abstract UState getTop();

    public abstract void setTop(UState top);

    /**
     * @return the live list of transitions
     */
    public abstract List getTransitions();

    public abstract void addTransition(UTransition transition);

    public abstract void removeTransition(UTransition transition);

    public abstract void removeAllTransitions();

    /**
     * @return the live list of submachine states that refer to this machine
     */
    public abstract List getSubmahinceInvs();

    public abstract void addSubmahinceInv(USubmachineState state);

    public abstract void removeSubmahinceInv(USubmachineState state);

    /**
     * @return the statechart or activity diagram of this machine
     */
    public abstract UDiagram getDiagram();

    public abstract void setDiagram(UDiagram diagram);
}

package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * Vertex of a state machine: the source or target of transitions, held by a composite state.
 */
public interface UStateVertex extends UModelElement {

    /**
     * @return the composite state that holds this vertex, or null
     */
    public abstract UCompositeState getContainer();

    public abstract void setContainer(UCompositeState container);

    /**
     * @return the live list of transitions leaving this vertex
     */
    public abstract List getOutgoings();

    public abstract void addOutgoing(UTransition transition);

    public abstract void removeOutgoing(UTransition transition);

    public abstract void removeAllOutgoings();

    /**
     * @return the live list of transitions entering this vertex
     */
    public abstract List getIncomings();

    public abstract void addIncoming(UTransition transition);

    public abstract void removeIncoming(UTransition transition);

    public abstract void removeAllIncomings();
}

package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;

import java.util.List;

/**
 * State with entry, exit and do actions, internal transitions and deferrable events.
 */
public interface UState extends UStateVertex {

    public abstract UAction getEntry();

    public abstract void setEntry(UAction entry);

    public abstract UAction getExit();

    public abstract void setExit(UAction exit);

    public abstract UAction getDoActivity();

    public abstract void setDoActivity(UAction doActivity);

    /**
     * @return the live list of internal transitions, in their display order
     */
    public abstract List getInternalTransition();

    public abstract void addInternalTransition(UTransition transition);

    public abstract void removeInternalTransition(UTransition transition);

    /**
     * @return the live list of deferrable events
     */
    public abstract List getDeferrableEvents();

    public abstract void addDeferrableEvent(UEvent event);

    public abstract void removeDeferrableEvent(UEvent event);

    /**
     * @return the live list of classifiers in state that name this state
     */
    public abstract List getInStatesInv();

    public abstract void addInStateInv(UClassifierInState classifierInState);

    public abstract void removeAllInStateInv();
}

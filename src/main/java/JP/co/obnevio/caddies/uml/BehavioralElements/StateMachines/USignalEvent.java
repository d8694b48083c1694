package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;

/**
 * Event raised by the reception of a signal.
 */
public interface USignalEvent extends UEvent {

    public abstract USignal getSignal();

    public abstract void setSignal(USignal signal);
}

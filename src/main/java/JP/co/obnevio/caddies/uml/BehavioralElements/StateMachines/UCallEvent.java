package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * Event raised by the call of an operation.
 */
public interface UCallEvent extends UEvent {
}

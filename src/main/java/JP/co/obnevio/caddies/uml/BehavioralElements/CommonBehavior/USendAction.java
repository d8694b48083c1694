package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that sends a signal.
 */
public interface USendAction extends UAction {
}

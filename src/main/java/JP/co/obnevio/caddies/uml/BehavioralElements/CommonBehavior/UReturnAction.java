package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that returns a value.
 */
public interface UReturnAction extends UAction {
}

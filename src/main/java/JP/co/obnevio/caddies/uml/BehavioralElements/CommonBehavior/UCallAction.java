package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that calls an operation.
 */
public interface UCallAction extends UAction {
}

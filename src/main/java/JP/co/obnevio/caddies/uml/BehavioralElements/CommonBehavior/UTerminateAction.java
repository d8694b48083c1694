package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that terminates an instance.
 */
public interface UTerminateAction extends UAction {
}

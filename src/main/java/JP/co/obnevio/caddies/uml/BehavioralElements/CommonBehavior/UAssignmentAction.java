package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that assigns a value.
 */
public interface UAssignmentAction extends UAction {
}

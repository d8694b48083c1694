package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action given as plain text.
 */
public interface UUninterpretedAction extends UAction {
}

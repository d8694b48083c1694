package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that creates an instance.
 */
public interface UCreateAction extends UAction {
}

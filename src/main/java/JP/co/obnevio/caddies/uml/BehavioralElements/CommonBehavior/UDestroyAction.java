package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * An action that destroys an instance.
 */
public interface UDestroyAction extends UAction {
}

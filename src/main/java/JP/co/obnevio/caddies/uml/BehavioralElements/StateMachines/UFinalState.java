package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * State that ends its enclosing composite state.
 */
public interface UFinalState extends UState {
}

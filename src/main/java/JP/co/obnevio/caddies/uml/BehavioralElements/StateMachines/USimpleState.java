package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * State without sub-vertices.
 */
public interface USimpleState extends UState {
}

package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * Simple state: a state without sub-vertices.
 */
public class USimpleStateImp extends UStateImp implements USimpleState {

    public static final long serialVersionUID = 2306402744315011951L;
}

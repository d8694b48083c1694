/*
 * Final state whose only addition is the fixed search type label FinalState.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * Final state.
 */
public class UFinalStateImp extends UStateImp implements UFinalState {

    public static final long serialVersionUID = -5062212734983150943L;

    public String getSearchableTypeString() {
        return "FinalState";
    }
}

package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

/**
 * Initial state, history, fork, join, junction or choice.
 */
public interface UPseudostate extends UStateVertex {

    public abstract UPseudostateKind getKind();

    public abstract void setKind(UPseudostateKind kind);
}

/*
 * Declares the dynamic part of an action state: a flag, argument lists and a multiplicity, each
 * with a getter and setter. UActionStateImp keeps them as fields and compares and copies other
 * elements only through these getters.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/**
 * State that runs its entry action; dynamic when the action runs once per argument list.
 */
public interface UActionState extends USimpleState {

    public abstract boolean getDynamicStatus();

    public abstract void setDynamicStatus(boolean dynamic);

    public abstract UArgListsExpression getDynamicArguments();

    public abstract void setDynamicArguments(UArgListsExpression arguments);

    public abstract UMultiplicity getDynamicMultiplicity();

    public abstract void setDynamicMultiplicity(UMultiplicity multiplicity);
}

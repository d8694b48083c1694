/*
 * Declares the dynamic-invocation attributes of a subactivity state, namely a flag, an
 * argument-lists expression and a multiplicity, each with a getter and a setter.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/**
 * Submachine state of an activity graph, standing for another activity graph.
 */
public interface USubactivityState extends USubmachineState {

    public abstract boolean getDynamicStatus();

    public abstract void setDynamicStatus(boolean dynamic);

    /**
     * In the implementing class a null value here is kept and restored as null.
     */
    public abstract UArgListsExpression getDynamicArguments();

    public abstract void setDynamicArguments(UArgListsExpression arguments);

    public abstract UMultiplicity getDynamicMultiplicity();

    public abstract void setDynamicMultiplicity(UMultiplicity multiplicity);
}

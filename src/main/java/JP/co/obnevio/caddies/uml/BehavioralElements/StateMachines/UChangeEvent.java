/*
 * Declares a change event carrying a boolean expression as its condition, with a getter and a
 * setter for it.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

/**
 * Event raised when a condition becomes true.
 */
public interface UChangeEvent extends UEvent {

    public abstract UBooleanExpression getChangeExpression();

    public abstract void setChangeExpression(UBooleanExpression changeExpression);
}

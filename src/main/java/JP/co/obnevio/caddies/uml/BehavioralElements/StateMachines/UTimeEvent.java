package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression;

/**
 * Event raised when a point in time is reached.
 */
public interface UTimeEvent extends UEvent {

    public abstract UTimeExpression getWhen();

    public abstract void setWhen(UTimeExpression when);
}

/*
 * Declares the one value expression an action argument carries, with a getter and a setter.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

/**
 * An actual argument of an action.
 */
public interface UArgument extends UModelElement {
    UExpression getValue();
    void setValue(UExpression value);
}

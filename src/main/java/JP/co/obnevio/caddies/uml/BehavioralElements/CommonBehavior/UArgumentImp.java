/*
 * Keeps an argument's value expression, calls setChanged when it is set, and carries it through a
 * Hashtable state under a single key.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.Hashtable;

/**
 * Argument holding its value expression.
 */
public class UArgumentImp extends UModelElementImp implements UArgument {
    public static final long serialVersionUID = 7391650542470987151L;

    public UExpression value = null;

    public UExpression getValue() {
        return value;
    }

    public void setValue(UExpression value) {
        this.value = value;
        setChanged();
    }

    /**
     * A null value is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k46", value != null ? (Object) value : Boolean.FALSE);
    }

    public void restoreState(Hashtable h) {
        if (h.get("k46") != null) {
            Object o = h.get("k46");
            // A stored Boolean.FALSE, or any object that is not an expression, restores as null;
            // an absent key leaves the current value.
            value = o instanceof UExpression ? (UExpression) o : null;
        }
        super.restoreState(h);
    }
}

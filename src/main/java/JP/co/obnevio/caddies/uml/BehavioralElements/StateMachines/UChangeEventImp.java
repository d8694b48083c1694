/*
 * Change event holding one boolean expression, with a setter that calls setChanged and state that
 * is saved to and restored from a Hashtable.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.Hashtable;

/**
 * Change event.
 */
public class UChangeEventImp extends UEventImp implements UChangeEvent {

    public static final long serialVersionUID = -4725663810952387113L;

    public UBooleanExpression changeExpression = null;

    public UBooleanExpression getChangeExpression() {
        return changeExpression;
    }

    public void setChangeExpression(UBooleanExpression changeExpression) {
        this.changeExpression = changeExpression;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // A null expression is recorded by putting Boolean.TRUE under a separate flag key instead
        // of writing c89.
        if (changeExpression != null) {
            h.put("c89", changeExpression);
        } else {
            h.put("c89null", Boolean.TRUE);
        }
    }

    public void restoreState(Hashtable h) {
        // A present expression wins over the flag; with neither key the field keeps its value.
        if (h.get("c89") != null) {
            changeExpression = (UBooleanExpression) h.get("c89");
        } else if (h.get("c89null") != null) {
            changeExpression = null;
        }
        super.restoreState(h);
    }
}

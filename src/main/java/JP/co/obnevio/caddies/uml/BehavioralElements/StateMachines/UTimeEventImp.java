/*
 * Holds the time expression at which this event fires and marks the object changed on each set;
 * storeState saves it after the superclass state, and restoreState reloads it before handing the
 * hashtable on to the superclass.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression;

import java.util.Hashtable;

/**
 * Time event.
 */
public class UTimeEventImp extends UEventImp implements UTimeEvent {

    public static final long serialVersionUID = 6047129450813592301L;

    public UTimeExpression when = null;

    public UTimeExpression getWhen() {
        return when;
    }

    public void setWhen(UTimeExpression when) {
        this.when = when;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (when != null) {
            h.put("w88", when);
        } else {
            // A null value is saved under its own flag key so that restoreState can set the field
            // back to null; with neither key present, the field keeps its value.
            h.put("w88null", Boolean.TRUE);
        }
    }

    public void restoreState(Hashtable h) {
        if (h.get("w88") != null) {
            when = (UTimeExpression) h.get("w88");
        } else if (h.get("w88null") != null) {
            when = null;
        }
        super.restoreState(h);
    }
}

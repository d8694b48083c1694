/*
 * Guard element that can point back to the transition holding it. That link is saved into and read
 * back from a Hashtable along with the superclass's state. When the link is set, it also serves as
 * the XMI namespace.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * Guard; its condition text is its name.
 */
public class UGuardImp extends UModelElementImp implements UGuard {

    public static final long serialVersionUID = 1289063532871920157L;

    /**
     * Null until setTransition is called; only this side of the link is updated here.
     */
    public UTransition transition = null;

    public UTransition getTransition() {
        return transition;
    }

    public void setTransition(UTransition transition) {
        this.transition = transition;
        setChanged();
    }

    /**
     * A transition's guard lies in the transition; a message's guard in its namespace.
     */
    public UElement getXMINamespace() {
        if (transition != null) {
            return transition;
        }
        return super.getXMINamespace();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (transition != null) {
            h.put("t86", transition);
        }
        // The flag is written even when the link is null, so restoreState can tell a stored null
        // from a key that was never written.
        h.put("i86", Boolean.valueOf(transition != null));
    }

    /**
     * The reference key is applied first and a FALSE flag then clears it; a table with neither key
     * leaves the field unchanged, and the superclass is restored last.
     */
    public void restoreState(Hashtable h) {
        if (h.get("t86") != null) {
            transition = (UTransition) h.get("t86");
        }
        if (Boolean.FALSE.equals(h.get("i86"))) {
            transition = null;
        }
        super.restoreState(h);
    }
}

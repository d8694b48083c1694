/*
 * Event bound to an optional signal. The signal is saved to and restored from a Hashtable along
 * with a presence flag, and it is added to the XMI reference elements.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;

import java.util.Hashtable;
import java.util.List;

/**
 * Signal event.
 */
public class USignalEventImp extends UEventImp implements USignalEvent {

    public static final long serialVersionUID = 4473098612240719583L;

    public USignal signal = null;

    public USignal getSignal() {
        return signal;
    }

    public void setSignal(USignal signal) {
        this.signal = signal;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (signal != null) {
            h.put("s87", signal);
        }
        h.put("i87", Boolean.valueOf(signal != null));
    }

    /**
     * A stored signal is applied first and a FALSE flag then sets it to null; if neither key is
     * present, the current signal is kept.
     */
    public void restoreState(Hashtable h) {
        if (h.get("s87") != null) {
            signal = (USignal) h.get("s87");
        }
        if (Boolean.FALSE.equals(h.get("i87"))) {
            signal = null;
        }
        super.restoreState(h);
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        // The signal is appended without a null check, so the list holds a null entry when no
        // signal is set.
        r.add(signal);
        return r;
    }
}

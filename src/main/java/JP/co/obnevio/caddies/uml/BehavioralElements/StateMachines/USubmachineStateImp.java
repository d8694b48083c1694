/*
 * Composite state that also refers to a submachine. The reference is saved and restored through a
 * Hashtable with a presence flag and added to the XMI reference elements. Everything else comes
 * from the composite-state superclass.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;
import java.util.List;

/**
 * Submachine state. The machine's list of submachine states is kept by the callers.
 */
public class USubmachineStateImp extends UCompositeStateImp implements USubmachineState {

    public static final long serialVersionUID = 3370185236436419802L;

    public UStateMachine submachine = null;

    public UStateMachine getSubmachine() {
        return submachine;
    }

    public void setSubmachine(UStateMachine submachine) {
        this.submachine = submachine;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (submachine != null) {
            h.put("s62", submachine);
        }
        h.put("i62", Boolean.valueOf(submachine != null));
    }

    /**
     * The stored machine is applied first and a FALSE flag then clears it; if neither key is
     * present, the current reference stays.
     */
    public void restoreState(Hashtable h) {
        if (h.get("s62") != null) {
            submachine = (UStateMachine) h.get("s62");
        }
        if (Boolean.FALSE.equals(h.get("i62"))) {
            submachine = null;
        }
        super.restoreState(h);
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        // The reference is appended without a null check, so an unset submachine adds a null
        // entry.
        r.add(submachine);
        return r;
    }
}

/*
 * Statechart diagram holding a reference to the state machine it shows. The reference is saved and
 * restored through a Hashtable with a presence flag. It joins the merge subset only when set, and
 * it is always added to the XMI reference elements.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Statechart diagram. The machine's link back to this diagram is set by the callers.
 */
public class UStateChartDiagramImp extends UDiagramImp implements UStateChartDiagram {

    public static final long serialVersionUID = -6318253093337450286L;

    public UStateMachine stateMachine = null;

    public UStateMachine getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(UStateMachine stateMachine) {
        this.stateMachine = stateMachine;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (stateMachine != null) {
            h.put("s90", stateMachine);
        }
        h.put("i90", Boolean.valueOf(stateMachine != null));
    }

    /**
     * The stored machine is applied first and a FALSE flag then clears it; a table lacking both
     * keys keeps the current machine, and the superclass is restored afterwards.
     */
    public void restoreState(Hashtable h) {
        if (h.get("s90") != null) {
            stateMachine = (UStateMachine) h.get("s90");
        }
        if (Boolean.FALSE.equals(h.get("i90"))) {
            stateMachine = null;
        }
        super.restoreState(h);
    }

    /**
     * The machine, with its states and transitions, is merged along with the diagram.
     */
    public List getMergeSubset() {
        List r = super.getMergeSubset();
        if (stateMachine != null) {
            r.add(stateMachine);
        }
        return r;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        // Unlike getMergeSubset, there is no null check here, so a diagram with no machine adds a
        // null entry.
        r.add(stateMachine);
        return r;
    }
}

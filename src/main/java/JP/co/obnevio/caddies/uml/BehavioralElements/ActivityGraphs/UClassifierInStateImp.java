/*
 * Holds a classifier in state's base type and its list of states, and each change calls
 * setChanged. The type is saved under "t93" with the "i93" presence flag, since a Hashtable takes
 * no null values, and the states are saved under "i94". clone gives the copy its own list of
 * cloned states. The XMI methods list the type as a reference and the states as subelements.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Classifier in state. Its states go with it; each state's list of classifiers in state is kept
 * by the callers.
 */
public class UClassifierInStateImp extends UClassifierImp implements UClassifierInState {

    public static final long serialVersionUID = -3127708945520716391L;

    public UClassifier type = null;
    public List inState = new ArrayList(0);

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
        setChanged();
    }

    public List getInStates() {
        return inState;
    }

    public void addInState(UState state) {
        inState.add(state);
        setChanged();
    }

    public void removeInState(UState state) {
        inState.remove(state);
        setChanged();
    }

    public void removeAllInStates() {
        inState.clear();
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        if (type != null) {
            h.put("t93", type);
        }
        h.put("i93", Boolean.valueOf(type != null));
        h.put("i94", TypeChecker.copyList(inState));
    }

    public void restoreState(Hashtable h) {
        // A missing "t93" leaves the type as is, a false "i93" sets it to null, and a missing
        // "i94" keeps the current states. super.restoreState runs last.
        if (h.get("t93") != null) {
            type = (UClassifier) h.get("t93");
        }
        if (Boolean.FALSE.equals(h.get("i93"))) {
            type = null;
        }
        List tmp = (List) h.get("i94");
        if (tmp != null) {
            inState = TypeChecker.copyList(tmp);
        }
        super.restoreState(h);
    }

    /**
     * The copy keeps the type and gets a copy of each state, which the paste links to it.
     */
    public Object clone() {
        UClassifierInStateImp copy = (UClassifierInStateImp) super.clone();
        // The new list is sized to the state count and filled in the same order, so the copy's
        // i-th state is the clone of the original's i-th.
        copy.inState = new ArrayList(inState.size());
        for (int i = 0; i < inState.size(); i++) {
            copy.inState.add(((UState) inState.get(i)).clone());
        }
        return copy;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        r.add(type);
        return r;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        r.addAll(inState);
        return r;
    }
}

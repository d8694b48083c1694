/*
 * Keeps a signal's receptions in a list of its own and reports its contexts from the inherited
 * classifier context list; the receptions are saved under one Hashtable key and copied in clones.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Signal holding the receptions that accept it. Its contexts are the classifier's contexts.
 */
public class USignalImp extends UClassifierImp implements USignal {
    public static final long serialVersionUID = -8436377155431226094L;

    public List reception = new ArrayList(0);

    public List getContexts() {
        // Delegates to the inherited getContext, so contexts are not stored by this class.
        return getContext();
    }

    public List getReceptions() {
        return reception;
    }

    public void addReception(UReception r) {
        reception.add(r);
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k45", TypeChecker.copyList(reception));
    }

    public void restoreState(Hashtable h) {
        if (h.get("k45") != null) {
            reception = TypeChecker.copyList((List) h.get("k45"));
        }
        super.restoreState(h);
    }

    /**
     * The copy has a reception list of its own.
     */
    public Object clone() {
        USignalImp copy = (USignalImp) super.clone();
        // Copies only the list: both signals refer to the same UReception objects.
        copy.reception = new ArrayList(reception);
        return copy;
    }
}

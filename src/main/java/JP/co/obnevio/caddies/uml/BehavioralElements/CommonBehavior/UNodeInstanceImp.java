/*
 * Keeps the component instances that reside on a node instance in one list, changed only together
 * with setChanged calls, saved and restored under one Hashtable key, and emptied in clones.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Node instance holding the component instances that reside on it.
 */
public class UNodeInstanceImp extends UInstanceImp implements UNodeInstance {
    public static final long serialVersionUID = -7946402531390839745L;

    public List resident = new ArrayList(0);

    public List getAllResidents() {
        return resident;
    }

    public void addResident(UComponentInstance r) {
        // A resident already present is added again, so the list can hold duplicates.
        resident.add(r);
        setChanged();
    }

    public void removeResident(UComponentInstance r) {
        // Removes only the first equal entry; setChanged runs even when nothing was removed.
        resident.remove(r);
        setChanged();
    }

    public void removeAllResidents() {
        resident.clear();
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k27", TypeChecker.copyList(resident));
    }

    public void restoreState(Hashtable h) {
        if (h.get("k27") != null) {
            // A missing key leaves the current residents in place.
            resident = TypeChecker.copyList((List) h.get("k27"));
        }
        super.restoreState(h);
    }

    /**
     * The copy starts with no residents.
     */
    public Object clone() {
        UNodeInstanceImp copy = (UNodeInstanceImp) super.clone();
        copy.resident = new ArrayList(0);
        return copy;
    }
}

/*
 * Adds residents and a hosting node instance to an instance, with changes that call setChanged.
 * Its state goes under two extra Hashtable keys after the inherited instance state and is read
 * back before that state is restored.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Component instance holding its residents and the node instance it resides on.
 */
public class UComponentInstanceImp extends UInstanceImp implements UComponentInstance {
    public static final long serialVersionUID = 6650321980334528473L;

    public List resident = new ArrayList(0);
    public UNodeInstance nodeInstance = null;

    public List getAllResidents() {
        return resident;
    }

    /**
     * Duplicates are not checked; removeResident drops only the first match, so adding r twice and
     * removing it once leaves one r.
     */
    public void addResident(UInstance r) {
        resident.add(r);
        setChanged();
    }

    public void removeResident(UInstance r) {
        resident.remove(r);
        setChanged();
    }

    public void removeAllResidents() {
        resident.clear();
        setChanged();
    }

    public UNodeInstance getNodeInstance() {
        return nodeInstance;
    }

    public void setNodeInstance(UNodeInstance nodeInstance) {
        this.nodeInstance = nodeInstance;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k25", TypeChecker.copyList(resident));
        // Boolean.FALSE stands for no node instance, because Hashtable accepts no null values.
        h.put("k26", nodeInstance != null ? (Object) nodeInstance : Boolean.FALSE);
    }

    public void restoreState(Hashtable h) {
        if (h.get("k25") != null) {
            resident = TypeChecker.copyList((List) h.get("k25"));
        }
        if (h.get("k26") != null) {
            Object o = h.get("k26");
            nodeInstance = o instanceof UNodeInstance ? (UNodeInstance) o : null;
        }
        super.restoreState(h);
    }

    /**
     * The copy starts with no residents.
     */
    public Object clone() {
        UComponentInstanceImp copy = (UComponentInstanceImp) super.clone();
        // The node instance is not reset, so the copy still points at the same node instance as
        // the original.
        copy.resident = new ArrayList(0);
        return copy;
    }
}

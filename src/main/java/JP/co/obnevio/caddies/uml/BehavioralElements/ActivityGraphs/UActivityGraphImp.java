/*
 * Keeps the graph's partitions in one public list that getPartitions hands out directly, so
 * callers who edit that list bypass setChanged. The list is saved to the state Hashtable under
 * "p77" and added to the XMI and merge subsets. It is counted with the graph only when survivors
 * are gathered backward.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Activity graph. It owns its partitions; the partition's link back is set by the callers.
 */
public class UActivityGraphImp extends UStateMachineImp implements UActivityGraph {

    public static final long serialVersionUID = 1978512604633372918L;

    public List partition = new ArrayList(0);

    public List getPartitions() {
        return partition;
    }

    public void addPartition(UPartition p) {
        partition.add(p);
        setChanged();
    }

    public void removePartition(UPartition p) {
        partition.remove(p);
        setChanged();
    }

    public void removeAllPartitions() {
        partition.clear();
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("p77", TypeChecker.copyList(partition));
    }

    public void restoreState(Hashtable h) {
        // A missing "p77" key leaves the current partitions in place. Otherwise the list is
        // replaced by TypeChecker.copyList of the stored one, before super.restoreState runs.
        List tmp = (List) h.get("p77");
        if (tmp != null) {
            partition = TypeChecker.copyList(tmp);
        }
        super.restoreState(h);
    }

    public Object clone() {
        UActivityGraphImp copy = (UActivityGraphImp) super.clone();
        // The copy starts with an empty list of its own, so it shares no list with the original
        // and carries none of its partitions.
        copy.partition = new ArrayList(0);
        return copy;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        r.addAll(partition);
        return r;
    }

    public List getMergeSubset() {
        List r = super.getMergeSubset();
        r.addAll(partition);
        return r;
    }

    /**
     * Backward, the partitions go with the graph.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        // Forward, tmp stays empty but is still passed on.
        if (!forward) {
            tmp.addAll(partition);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    public String getSearchableTypeString() {
        return "ActivityGraph";
    }
}

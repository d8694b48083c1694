/*
 * Keeps a partition's content elements and its owning activity graph; every mutator calls
 * setChanged after its change. storeState and restoreState carry both fields through a Hashtable
 * under fixed keys. clone starts the copy with an empty content list. The XMI and survive-together
 * queries build their results from the same two fields, the graph serving as namespace and the
 * contents as references.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Partition (swimlane). Its contents are vertices owned by the graph's states, so they are only
 * referenced here.
 */
public class UPartitionImp extends UModelElementImp implements UPartition {

    public static final long serialVersionUID = -8048250761915349672L;

    /**
     * getContents hands out this list itself, so changes made through it bypass setChanged.
     */
    public List contents = new ArrayList(0);
    public UActivityGraph activityGraph = null;

    public List getContents() {
        return contents;
    }

    public void addContent(UModelElement element) {
        contents.add(element);
        setChanged();
    }

    public void removeContent(UModelElement element) {
        contents.remove(element);
        setChanged();
    }

    public void removeAllContents() {
        contents.clear();
        setChanged();
    }

    public boolean containsContent(UModelElement element) {
        return contents.contains(element);
    }

    public UActivityGraph getActivityGraph() {
        return activityGraph;
    }

    public void setActivityGraph(UActivityGraph activityGraph) {
        this.activityGraph = activityGraph;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // The graph is written only when set, and i92 records whether it was, so a null graph is
        // stored as i92 = FALSE with no a92 entry.
        h.put("c91", TypeChecker.copyList(contents));
        if (activityGraph != null) {
            h.put("a92", activityGraph);
        }
        h.put("i92", Boolean.valueOf(activityGraph != null));
    }

    public void restoreState(Hashtable h) {
        // A key absent from the table leaves its field as it is; these fields are restored before
        // the superclass state, the reverse of storeState.
        List tmp = (List) h.get("c91");
        if (tmp != null) {
            contents = TypeChecker.copyList(tmp);
        }
        if (h.get("a92") != null) {
            activityGraph = (UActivityGraph) h.get("a92");
        }
        // A FALSE flag clears the graph even if a92 was present; with no i92 entry the graph keeps
        // what a92 or its current value gave it.
        if (Boolean.FALSE.equals(h.get("i92"))) {
            activityGraph = null;
        }
        super.restoreState(h);
    }

    /**
     * The copy is empty and keeps the graph; the paste fills it.
     */
    public Object clone() {
        UPartitionImp copy = (UPartitionImp) super.clone();
        // Assigning a new list means the copy never shares this partition's list object.
        copy.contents = new ArrayList(0);
        return copy;
    }

    /**
     * A partition lies in its activity graph.
     */
    public UElement getXMINamespace() {
        // Null when the partition belongs to no graph.
        return activityGraph;
    }

    public List getXMIReferenceElements() {
        // The superclass's list is extended in place with every content element.
        List r = super.getXMIReferenceElements();
        r.addAll(contents);
        return r;
    }

    /**
     * Forward, the partition needs its activity graph; backward, its contents go with it.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        if (forward) {
            // With no graph, the forward direction adds nothing beyond the superclass's entries.
            if (activityGraph != null) {
                tmp.add(activityGraph);
            }
        } else {
            tmp.addAll(contents);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    public String getSearchableTypeString() {
        return "Partition";
    }
}

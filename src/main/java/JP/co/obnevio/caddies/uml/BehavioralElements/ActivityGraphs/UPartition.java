package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * Partition (swimlane) of an activity graph, holding the vertices drawn in it.
 */
public interface UPartition extends UModelElement {

    /**
     * @return the live list of elements in this partition
     */
    public abstract List getContents();

    public abstract void addContent(UModelElement element);

    public abstract void removeContent(UModelElement element);

    public abstract void removeAllContents();

    /**
     * @return whether the element lies in this partition
     */
    public abstract boolean containsContent(UModelElement element);

    public abstract UActivityGraph getActivityGraph();

    public abstract void setActivityGraph(UActivityGraph activityGraph);
}

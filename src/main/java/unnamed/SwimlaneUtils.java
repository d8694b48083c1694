/*
 * Collects the swimlane presentations of an activity diagram, one per partition in its activity
 * graph: the partition's first presentation. It uses them to find which lane covers an x
 * coordinate, which partition contains a state, and whether a set of nodes spans more than one
 * partition. layoutSwimlanes sorts the lanes by left edge, links each lane to its neighbours and
 * packs them side by side from x=0. It then gives every lane the top lane's y and height through
 * alignSwimlanes.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SwimlaneUtils extends CompositeStateLocator
{
    /**
     * Class object loaded by name on the first spansMultiplePartitions call, then cached and
     * shared by all callers.
     */
    public static Class stateVertexPresentationClass;

    public static List getSortedSwimlanes(UActivityDiagram diagram)
    {
        List laneList = getSwimlanes(diagram);
        sortByMinX(laneList);
        return laneList;
    }

    public static List getSwimlanes(UActivityDiagram diagram)
    {
        List partitions = diagram.getActivityGraph().getPartitions();
        List laneList = new ArrayList(partitions.size());
        Iterator it = partitions.iterator();
        while (it.hasNext())
        {
            UPartition partition = (UPartition)it.next();
            // Partitions without presentations are skipped and only the first presentation counts;
            // the list follows getPartitions order, and callers cast each entry to a lane or rect
            // presentation.
            if (partition.getPresentations().size() > 0)
            {
                laneList.add((IUPresentation)partition.getPresentations().get(0));
            }
        }
        return laneList;
    }

    public static void sortByMinX(List laneList)
    {
        // Sorts ascending by left edge; Collections.sort is stable, so lanes with equal minX keep
        // their partition order.
        Collections.sort(laneList, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                double minX1 = ((IRectPresentation)o1).getMinX();
                double minX2 = ((IRectPresentation)o2).getMinX();
                if (minX1 < minX2)
                {
                    return -1;
                }
                if (minX1 > minX2)
                {
                    return 1;
                }
                return 0;
            }
        });
    }

    public static ISwimlanePresentation findSwimlaneAt(UActivityDiagram diagram, Pnt2d location)
    {
        List swimlanes = getSortedSwimlanes(diagram);
        ISwimlanePresentation result = null;
        // Only x is tested: left of all lanes gives the first lane, right of all gives the last,
        // and otherwise the first lane whose closed range [minX, maxX] holds x wins. For example,
        // with lanes at 0–100 and 100–250, x=-5 and x=100 give the first lane and x=300 gives the
        // second; x in a gap between lanes gives null, as does an empty diagram.
        if (swimlanes.size() > 0)
        {
            ISwimlanePresentation firstLane = (ISwimlanePresentation)swimlanes.get(0);
            ISwimlanePresentation lastLane = (ISwimlanePresentation)swimlanes.get(swimlanes.size() - 1);
            if (location.x < firstLane.getMinX())
            {
                result = firstLane;
            }
            else if (location.x > lastLane.getMaxX())
            {
                result = lastLane;
            }
            else
            {
                Iterator it = swimlanes.iterator();
                while (it.hasNext())
                {
                    ISwimlanePresentation next = (ISwimlanePresentation)it.next();
                    if ((location.x >= next.getMinX()) && (location.x <= next.getMaxX()))
                    {
                        return next;
                    }
                }
            }
        }

        return result;
    }

    public static UPartition findPartitionOf(UActivityDiagram diagram, UModelElement state)
    {
        List swimlanes = getSwimlanes(diagram);
        Iterator it = swimlanes.iterator();
        // Searches in partition order, not sorted order, and returns the first partition that
        // claims the state, or null.
        while (it.hasNext())
        {
            ISwimlanePresentation next = (ISwimlanePresentation)it.next();
            if (next.getPartition().containsContent(state))
            {
                return next.getPartition();
            }
        }
        return null;
    }

    public static void alignSwimlanes(UActivityDiagram diagram, ISwimlanePresentation swimlane)
    {
        List swimlanes = getSwimlanes(diagram);
        Iterator it = swimlanes.iterator();
        while (it.hasNext())
        {
            ISwimlanePresentation next = (ISwimlanePresentation)it.next();
            // Every lane, the reference lane included, takes the reference's height and y; x
            // stays.
            next.setHeight(swimlane.getHeight());
            next.setLocation(new Pnt2d(next.getLocation().x, swimlane.getLocation().y));
        }
    }

    public static boolean spansMultiplePartitions(List nodes, UActivityDiagram diagram)
    {
        UPartition partition = null;
        for (int i = 0; i < nodes.size(); i++)
        {
            Object node = nodes.get(i);
            // Only nodes matching IStateVertexPresentation count. The first such node's partition
            // becomes the reference, or a later node's partition if that one is null. It returns
            // true as soon as a node lies in another non-null partition: P1, a non-vertex node,
            // then P2 gives true, while P1, an unassigned vertex, then P1 gives false.
            if (TypeChecker.isInstanceOf(node, stateVertexPresentationClass == null ? (SwimlaneUtils.stateVertexPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation")) : stateVertexPresentationClass))
            {
                UPartition next = findPartitionOf(diagram, ((IStateVertexPresentation)node).getModel());
                if (partition == null)
                {
                    partition = next;
                }
                else if ((next != null) && (next != partition))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static void layoutSwimlanes(UActivityDiagram diagram)
    {
        List newSwimlanes = getSortedSwimlanes(diagram);
        ISwimlanePresentation topLane = null;
        for (int i = 0; i < newSwimlanes.size(); i++)
        {
            ISwimlanePresentation newLane = (ISwimlanePresentation)newSwimlanes.get(i);
            // topLane keeps the lane with the smallest minY seen so far; on ties the earliest lane
            // stays.
            if ((topLane == null) || (topLane.getMinY() > newLane.getMinY()))
            {
                topLane = newLane;
            }

            if (i == 0)
            {
                newLane.setLeftLane(null);
                // The first lane moves by (-minX, minY); for example, minX 40 gives an x shift of
                // -40, putting its left edge at 0.
                newLane.move(new Vec2d(-newLane.getMinX(), newLane.getMinY()));
            }
            if (i > 0)
            {
                newLane.setLeftLane((ISwimlanePresentation)newSwimlanes.get(i - 1));
                // Each later lane's x shift is its left neighbour's maxX minus its own minX; a
                // neighbour ending at 100 and a lane starting at 130 give -30, so the lanes sit
                // edge to edge.
                newLane.move(new Vec2d(newLane.getLeftLane().getMaxX() - newLane.getMinX(), newLane.getMinY()));
            }

            if (i < newSwimlanes.size() - 1)
            {
                newLane.setRightLane((ISwimlanePresentation)newSwimlanes.get(i + 1));
            }
            else
            {
                newLane.setRightLane(null);
            }
        }

        // Skipped for an empty diagram, where topLane stays null.
        if (!newSwimlanes.isEmpty())
        {
            alignSwimlanes(diagram, topLane);
        }
    }

    public static Class loadClass(String className)
    {
        try
        {
            // ClassNotFoundException becomes NoClassDefFoundError, an Error, so callers need no
            // checked handling.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

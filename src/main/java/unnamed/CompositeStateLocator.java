/*
 * Finds which composite or submachine state lies under a point on a state chart, and moves state
 * vertices between containers and activity partitions. The finders scan presentations and skip
 * excluded ones. Among those whose rectangle holds the point, they keep the one with the smallest
 * depth value; addSubvertexToState gives a nested vertex one less than its container, so this
 * favours the innermost hit. Exclusions are turned into models plus all nested subvertices.
 * relocateVertex detaches a vertex before attaching it elsewhere. The Class fields are loaded by
 * name once and cached.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 複合状態と入れ子状態の配置・移動・包含ロジック。
 */

public class CompositeStateLocator {
    /**
     * Starting value for the search: any containing presentation with a depth below
     * Integer.MAX_VALUE replaces it.
     */
    private static final int INITIAL_DEPTH = Integer.MAX_VALUE;

    /**
     * Here exclusions are compared against the presentation objects themselves.
     */
    public static UCompositeState findCompositeStateAt(UStateChartDiagram diagram, Pnt2d loc, List exclusions) {
        UCompositeState outTop = null;
        int depth = INITIAL_DEPTH;

        for (Iterator i = diagram.getPresentations().iterator(); i.hasNext();) {
            Object obj = i.next();
            if (exclusions != null && exclusions.contains(obj)) {
                continue;
            }
            // Composite presentations that are also submachine presentations are left out;
            // findSubmachineStateAt handles those.
            if (CaddiesVM7TypeSafety.isInstance(obj, CompositeStatePresentationClass == null ? (CompositeStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation")) : CompositeStatePresentationClass)
                    && !CaddiesVM7TypeSafety.isInstance(obj, SubmachineStatePresentationClass == null ? (SubmachineStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation")) : SubmachineStatePresentationClass)) {
                IStatePresentation sp = (IStatePresentation)obj;
                // The strict > means that on equal depths the first presentation met wins.
                // Example: the point lies in composites at depths 10 and 9, so the one at 9 is
                // returned whatever the iteration order.
                if (sp.getRect().contains(loc) && depth > sp.getDepth()) {
                    outTop = (UCompositeState)sp.getModel();
                    depth = sp.getDepth();
                }
            }
        }
        // Nothing holds the point, or every hit was excluded, so the state machine's top state
        // serves as the container.
        if (outTop == null) {
            return (UCompositeState)diagram.getStateMachine().getTop();
        }
        return outTop;
    }

    /**
     * Same search limited to submachine presentations. Unlike findCompositeStateAt, the exclusion
     * list comes before the point, and the result is null rather than the top state when nothing
     * holds the point.
     */
    public static USubmachineState findSubmachineStateAt(UStateChartDiagram diagram, List exclusions, Pnt2d loc) {
        USubmachineState outTop = null;
        int depth = INITIAL_DEPTH;

        for (Iterator iter = diagram.getPresentations().iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (exclusions != null && exclusions.contains(obj)) {
                continue;
            }
            if (CaddiesVM7TypeSafety.isInstance(obj, SubmachineStatePresentationClass == null ? (SubmachineStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation")) : SubmachineStatePresentationClass)) {
                IStatePresentation sp = (IStatePresentation)obj;
                if (sp.getRect().contains(loc)) {
                    if (depth > sp.getDepth()) {
                        outTop = (USubmachineState)sp.getModel();
                        depth = sp.getDepth();
                    }
                }
            }
        }
        return outTop;
    }

    public static UCompositeState findCompositeStateAt(UStateChartDiagram diagram, Pnt2d loc) {
        return findCompositeStateAt(diagram, loc, null);
    }

    /**
     * Scans the presentations of the diagram currently open in the project's editor, not those of
     * the diagram argument; the argument only supplies the fallback top state. Exclusions are
     * presentations, converted once into their models plus every nested subvertex, so excluding a
     * composite also skips every composite inside it.
     */
    public static UCompositeState findCompositeStateInView(UStateChartDiagram diagram, List exclusions, Pnt2d loc) {
        UCompositeState outTop = null;
        int depth = INITIAL_DEPTH;
        ICompositeStatePresentation sp = null;
        Iterator iter = AppContext.currentProject.getDiagramEditor().getCurrentDiagram().getPresentations().iterator();

        List exclusionList = null;
        if (exclusions != null) {
            exclusionList = collectPresentationModels(exclusions);
        }

        while (iter.hasNext()) {
            Object obj = iter.next();

            if (CaddiesVM7TypeSafety.isInstance(obj, CompositeStatePresentationClass == null ? (CompositeStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation")) : CompositeStatePresentationClass)
                    && !CaddiesVM7TypeSafety.isInstance(obj, SubmachineStatePresentationClass == null ? (SubmachineStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation")) : SubmachineStatePresentationClass)) {
                sp = (ICompositeStatePresentation)obj;

                // Compared by model rather than by presentation, which is what lets the nested
                // states of an excluded composite drop out.
                if (exclusionList != null) {
                    Object model = sp.getModel();
                    if (exclusionList.contains(model)) {
                        continue;
                    }
                }
                if (sp == null) {
                    continue;
                }

                if (sp.getRect().contains(loc) && depth > sp.getDepth()) {
                    outTop = (UCompositeState)sp.getModel();
                    depth = sp.getDepth();
                }
            }
        }
        if (outTop == null) {
            outTop = (UCompositeState)diagram.getStateMachine().getTop();
        }
        return outTop;
    }

    /**
     * Returns an empty list for null input and skips entries that are not state vertex
     * presentations. A composite's model is followed by all its nested subvertices, so a model
     * appears twice if a nested state's presentation is also in the input.
     */
    public static List collectPresentationModels(List presentationList) {
        List outList = new ArrayList();
        if (presentationList != null) {
            for (Iterator iter = presentationList.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (!CaddiesVM7TypeSafety.isInstance(obj, StateVertexPresentationClass == null ? (StateVertexPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation")) : StateVertexPresentationClass)) {
                    continue;
                }
                IStateVertexPresentation sp = (IStateVertexPresentation)obj;
                outList.add(sp.getModel());
                if (CaddiesVM7TypeSafety.isInstance(sp, CompositeStatePresentationClass == null ? (CompositeStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation")) : CompositeStatePresentationClass)) {
                    outList.addAll(collectNestedVertexes((UCompositeState)sp.getModel()));
                }
            }
        }
        return outList;
    }

    /**
     * Direct subvertices come first, then each composite child's descendants, depth first.
     * Example: A holds composite B, which holds C, and simple D, giving [B, D, C].
     */
    public static List collectNestedVertexes(UCompositeState composite) {
        List subvertexes = composite.getSubvertexes();
        Iterator iter = subvertexes.iterator();

        List outList = new ArrayList();

        outList.addAll(subvertexes);
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (CaddiesVM7TypeSafety.isInstance(obj, UStateVertexClass == null ? (UStateVertexClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : UStateVertexClass)
                    && CaddiesVM7TypeSafety.isInstance(obj, UCompositeStateClass == null ? (UCompositeStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState")) : UCompositeStateClass)) {
                List tmpList = collectNestedVertexes((UCompositeState)obj);
                if (tmpList != null) {
                    outList.addAll(tmpList);
                }
            }
        }
        return outList;
    }

    /**
     * Stub states are not moved. A vertex already in newContainer is left alone. Otherwise it is
     * removed from the old container and then added to the new one, and the add also resets its
     * presentation depth.
     */
    public static void relocateVertex(EntityStore store, UCompositeState newContainer, UStateVertex vertex) {
        if (CaddiesVM7TypeSafety.isInstance(vertex, UStubStateClass == null ? (UStubStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState")) : UStubStateClass)) {
            vertex.getContainer();
        } else {
            UCompositeState oldContainer = vertex.getContainer();
            if (newContainer == oldContainer) {
                return;
            }
            removeSubvertexFromState(store, vertex, oldContainer);
            addSubvertexToState(store, vertex, newContainer);
        }
    }

    /**
     * Does nothing when both partitions are the same, including both null. The child leaves its
     * old partition first. With no target partition it falls back to a swimlane of the activity
     * diagram owning the first presentation, so presentations must be non-empty and that diagram
     * must have at least one swimlane.
     */
    public static void moveVertexToPartition(EntityStore store, List presentations, UPartition oldPartition, UPartition newPartition,
            UStateVertex child, Vec2d oldLocation) {
        if (oldPartition != newPartition) {
            if (oldPartition != null) {
                SimplePartition targetPartition = new SimplePartition(store, oldPartition);
                targetPartition.removeContent(child);
            }
            if (newPartition == null) {
                UActivityDiagram diagram = (UActivityDiagram)((IUPresentation)presentations.get(0)).getDiagram();
                List swimlanes = SwimlaneUtils.getSortedSwimlanes(diagram);
                // Picks an end of the sorted swimlane list by the sign of the old x: x = 12 picks
                // the last swimlane, while x = 0 or -5 picks the first.
                if (oldLocation.x > 0) {
                    newPartition = ((ISwimlanePresentation)swimlanes.get(swimlanes.size() - 1)).getPartition();
                } else {
                    newPartition = ((ISwimlanePresentation)swimlanes.get(0)).getPartition();
                }
            }
            SimplePartition targetPartition = new SimplePartition(store, newPartition);
            targetPartition.addContent(child);

        }
    }

    /**
     * Always returns true; the removal goes through SimpleCompositeState with the given store.
     */
    public static boolean removeSubvertexFromState(EntityStore store, UStateVertex vertex, UCompositeState container) {
        SimpleCompositeState sState = new SimpleCompositeState(store, container);
        sState.removeSubvertex(vertex);
        return true;
    }

    public static boolean addSubvertexToState(EntityStore store, UStateVertex vertex, UCompositeState container) {
        SimpleCompositeState sState = new SimpleCompositeState(store, container);
        sState.addSubvertex(vertex);

        // A container that has no container of its own is the top state, and the vertex's depth is
        // then left unchanged.
        UCompositeState root = container.getContainer();
        if (root == null) {
            return true;
        }

        // Uses the first presentation of each, so both must have at least one. Example: a
        // container at depth 5 sets the vertex to 4, so the finders above prefer the vertex over
        // its container.
        ICompositeStatePresentation sp = (ICompositeStatePresentation)container.getPresentations().get(0);
        IStateVertexPresentation vsp = (IStateVertexPresentation)vertex.getPresentations().get(0);
        vsp.setDepth(sp.getDepth() - 1);
        return true;
    }

    /**
     * Filled on first use by the checks above and reused afterwards.
     */
    public static Class CompositeStatePresentationClass;
    public static Class StateVertexPresentationClass;
    public static Class SubmachineStatePresentationClass;
    public static Class UCompositeStateClass;
    public static Class UStateVertexClass;
    public static Class UStubStateClass;

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError(ex.getMessage());

            throw e;
        }
    }

}

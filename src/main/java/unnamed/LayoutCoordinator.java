/*
 * Builds a layout graph from a list of diagram presentations, runs a layout over it and writes the
 * results back. The constructor turns label presentations into LayoutNode items and path
 * presentations into BinaryRelationGeometry items, keeping presentationList at matching indices.
 * It then wires each edge to its source and target nodes. layoutNodes or layoutAll compute
 * positions. applyToPresentations copies each item onto its presentation by index, then places the
 * bundle points of the generalization groups.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

// Coordinates the layout of a set of presentations.
public class LayoutCoordinator {
    /**
     * The caller's list, held as given. It is also used to check whether a relation's two ends are
     * part of the set being laid out.
     */
    private List presentations;
    private List layoutItems;
    /**
     * Case labels for layoutAll's switch: labelKind picks PositionLayout and pathKind picks
     * TreeLayouter.
     */
    private final int labelKind = 1;
    private final int pathKind = 2;
    private final int groupKind = 2;
    private List presentationList = new ArrayList();
    /**
     * Group presentations stay out of the parallel lists because they get no layout item; they are
     * only positioned after the layout has been applied.
     */
    private List generalizationGroups = new ArrayList();

    public LayoutCoordinator(List aPresentations) {
        presentations = aPresentations;
        // layoutItems and presentationList will always line up. They're
        // coordinated at every point.
        layoutItems = new ArrayList();

        // Collect the items that matter to the layout, then connect the paths.
        collectItems();
        connectPaths();
    }

    // Do the layout
    public void layoutNodes() {
        // Only LayoutNode items are passed on and edges are left out, so ColumnLayout sees just
        // the nodes.
        List movedNodes = new ArrayList();
        for (int i = 0; i < layoutItems.size(); i++) {
            Object item = layoutItems.get(i);
            if (item instanceof LayoutNode)
                movedNodes.add(item);
        }
        ColumnLayout columnLayout = new ColumnLayout(movedNodes);
        columnLayout.refresh();
    }

    public void layoutAll() {
        Refreshable layoutRefresh = null;

        Object items = null;

        // The switch selects on pathKind, so TreeLayouter receives the whole layoutItems list,
        // edges included.
        switch (this.pathKind) {
            case labelKind:
                layoutRefresh = new PositionLayout(layoutItems);
                break;
            case pathKind:
                layoutRefresh = new TreeLayouter(layoutItems);
                break;
        }

        //OK, now we get our result
        layoutRefresh.refresh();
    }

    // Apply layout to the original presentations
    public void applyToPresentations() {
        // Item i is applied to presentation i, which works only because collectItems filled both
        // lists in the same steps.
        for (int i = 0; i < layoutItems.size(); i++) {
            GraphItem layoutItem = (GraphItem) layoutItems.get(i);
            IUPresentation p =
                    (IUPresentation) presentationList.get(i);
            IJomtPresentation target = (IJomtPresentation) p;
            layoutItem.applyTo(target);

        }

        // Do something about the generalization groups.
        for (int i = 0; i < generalizationGroups.size(); i++) {
            IGeneralizationGroupPresentation group =
                    (IGeneralizationGroupPresentation) generalizationGroups.get(i);
            // Runs after the item loop because positionGroupBundle reads the super and sub
            // locations, which must already hold their new values.
            positionGroupBundle(group);
        } // End for (int i=0; ...)
    }

    // Extract interesting items:
    // NOTES:
    //  Sequentialising things to keep lists paralleled.
    //  Getting non-group items into the presentationList
    public void collectItems() {
        // Each label or path presentation adds one entry to both lists in the same step. Groups go
        // to generalizationGroups, and anything else is skipped.
        for (int i = 0; i < presentations.size(); i++) {
            Object lPresentation = presentations.get(i);
            if (lPresentation instanceof ILabelPresentation) {
                ILabelPresentation p = (ILabelPresentation) lPresentation;
                Pnt2d pt = p.getLocation();
                double width = p.getWidth();
                double height = p.getHeight();
                // The node gets its own point built from the location's coordinates, not the
                // presentation's point object.
                Pnt2d newPt = new Pnt2d(pt.x, pt.y);
                LayoutNode node = new LayoutNode(newPt, width, height);
                layoutItems.add(node);
                presentationList.add(p);
                continue;
            } else if (lPresentation instanceof IPathPresentation) {
                if (lPresentation instanceof IBinaryRelationPresentation) {
                    IBinaryRelationPresentation p = (IBinaryRelationPresentation) lPresentation;

                    IUPresentation sourcePresentation =
                            p.getSourcePresentation();
                    IUPresentation targetPresentation =
                            p.getTargetPresentation();
                    // A binary relation whose source or target is outside the input set is
                    // dropped. Paths that are not binary relations are kept without this check.
                    if (!presentations.contains(sourcePresentation) || !presentations.contains(
                            targetPresentation))
                        continue;
                }
                BinaryRelationGeometry relation = new BinaryRelationGeometry();
                layoutItems.add(relation);
                presentationList.add(lPresentation);
                continue;
            } else if (lPresentation instanceof IGeneralizationGroupPresentation) {
                generalizationGroups.add(lPresentation);
                continue;
            }
        }
    }

    // Connect the paths up into the link/sender relationship for
    // inter-item relationships
    public void connectPaths() {
        // Must run after collectItems has filled both lists, since connectPath looks up
        // presentations and nodes by index.
        for (int i = 0; i < layoutItems.size(); i++) {
            Object item = layoutItems.get(i);
            if (item instanceof BinaryRelationGeometry) {
                BinaryRelationGeometry relation = (BinaryRelationGeometry) item;
                connectPath(relation);
                continue;
            }
        }
    }

    private void connectPath(BinaryRelationGeometry edge) {
        // presentationOf finds the edge's presentation by index. A path that is not a binary
        // relation is reported as impossible and left unconnected.
        IUPresentation presentation = presentationOf(edge);
        if (!(presentation instanceof IBinaryRelationPresentation)) {
            ErrorReporter.reportImpossibleAction();
            return;
        }
        IBinaryRelationPresentation binaryRelation =
                (IBinaryRelationPresentation) presentation;

        // layoutItemOf gives null for a presentation that is not listed, and a path end is not a
        // LayoutNode. Since the source is set before the target is checked, a bad target leaves
        // the edge with only a source.
        GraphItem item = layoutItemOf(binaryRelation.getSourcePresentation());
        if (!(item instanceof LayoutNode)) {
            return;
        }
        LayoutNode source = (LayoutNode) item;
        edge.setSource(source);

        item = layoutItemOf(binaryRelation.getTargetPresentation());
        if (!(item instanceof LayoutNode)) {
            return;
        }
        LayoutNode target = (LayoutNode) item;
        edge.setTarget(target);
        // For a generalization, the super node gains the sub node as a child, and the sub node
        // keeps this edge as its owner.
        if (binaryRelation instanceof IGeneralizationPresentation) {
            IGeneralizationPresentation g = (IGeneralizationPresentation) binaryRelation;
            LayoutNode sp = (LayoutNode) layoutItemOf(g.getSuperPresentation());
            LayoutNode sb = (LayoutNode) layoutItemOf(g.getSubPresentation());
            sp.addChild(sb);
            sb.setParent(sp);
            sb.setOwner(edge);
            source.addEdge(edge);
            target.addEdge(edge);
        } else {
            source.addLink(target);
            target.addLink(source);


            // A self-loop is added to the node only once, carrying a sequence number taken from
            // the node, rather than twice as both source and target.
            if (source.equals(target)) {
                //we remember the first bond and its order
                edge.setSequence(source.nextSequence());
                //then add the line edge to the source
                source.addEdge(edge);
            } else {
                source.addEdge(edge);
                target.addEdge(edge);
            }
        }
    }

    public IUPresentation presentationOf(GraphItem item) {
        // An item missing from layoutItems gives index -1, which presentationList.get rejects with
        // IndexOutOfBoundsException.
        int indx = layoutItems.indexOf(item);
        return (IUPresentation) presentationList.get(indx);
    }

    public GraphItem layoutItemOf(IUPresentation presentation) {
        // Matching uses equals and takes the first hit. Null means the presentation was skipped by
        // collectItems or was never in the input.
        if (!presentationList.contains(presentation))
            return null;
        int indx = presentationList.indexOf(presentation);
        return (GraphItem) layoutItems.get(indx);
    }

    private void positionGroupBundle(IGeneralizationGroupPresentation group) {
        IUPresentation superPresentation = group.getSuperPresentation();
        if (!(superPresentation instanceof IRectPresentation))
            return;
        IRectPresentation superPresentationAsRect =
                (IRectPresentation) superPresentation;
        List subPresentations = group.getSharedPresentations();
        // Starts at Double.MAX_VALUE so that any rectangle sub-presentation lowers it; subs that
        // are not rectangles do not count.
        double topOfLowestPresentation = Double.MAX_VALUE;
        for (int i = 0; i < subPresentations.size(); i++) {
            IUPresentation subPresentation =
                    ((IGeneralizationPresentation) subPresentations.get(i)).getSubPresentation();
            if (subPresentation instanceof IRectPresentation) {
                double topOfThisPresentation =
                        ((IRectPresentation) subPresentation).getLocation().y;
                topOfLowestPresentation = Math.min(
                        topOfLowestPresentation,
                        topOfThisPresentation);
            }
        }
        // The Generalization bundle connects their sub-presentations with
        // the super-presentation using a single line that creates a split
        // point between these two presentations. This computes that point.
        Pnt2d location = superPresentationAsRect.getLocation();
        double width = superPresentationAsRect.getWidth();
        double height = superPresentationAsRect.getHeight();
        // Example: a super at y=10 with height 40 ends at y=50. If the highest sub top is y=90,
        // the gap is 40 and the bundle sits at y=70, at x + width/2.
        double yOfSuperPresentationBack =
                location.y + height;
        double heightBetweenSuperAndColumn =
                topOfLowestPresentation - yOfSuperPresentationBack;
        // If no sub is a rectangle, the minimum stays at Double.MAX_VALUE and the y coordinate
        // becomes huge.
        Pnt2d bundleLoc = new Pnt2d(
                location.x + width / 2.0,
                location.y + height + heightBetweenSuperAndColumn / 2.0);
        group.setBundledPoint(bundleLoc);
    }
}

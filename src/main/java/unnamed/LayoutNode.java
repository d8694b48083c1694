package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * A box of an automatic layout, with its place in the generalization tree and the paths and
 * boxes linked to it.
 */
public class LayoutNode extends GraphItem {

    private Pnt2d location;
    private double width;
    private double height;
    private LayoutNode parent;
    private BinaryRelationGeometry owner;
    private List children = new ArrayList();
    private List edges = new ArrayList();
    private List links = new ArrayList();
    /** The number of self-loop paths handed out so far. */
    private int sequence = 0;

    public LayoutNode(Pnt2d location, double width, double height) {
        this.location = location;
        this.width = width;
        this.height = height;
    }

    public Pnt2d getLocation() {
        return location;
    }

    public void setLocation(double x, double y) {
        location = new Pnt2d(x, y);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setParent(LayoutNode node) {
        parent = node;
    }

    public LayoutNode getParent() {
        return parent;
    }

    public void addChild(LayoutNode node) {
        children.add(node);
    }

    public List getChildren() {
        return children;
    }

    /**
     * Sets the generalization path to the parent.
     */
    public void setOwner(BinaryRelationGeometry edge) {
        owner = edge;
    }

    public BinaryRelationGeometry getOwner() {
        return owner;
    }

    public void addEdge(BinaryRelationGeometry edge) {
        edges.add(edge);
    }

    public void addLink(LayoutNode node) {
        links.add(node);
    }

    public List getLinks() {
        return links;
    }

    /**
     * Hands out the next self-loop number, starting at 1.
     */
    public int nextSequence() {
        return ++sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void applyTo(IJomtPresentation presentation) {
        presentation.setLocation(new Pnt2d(location.x, location.y));
    }
}

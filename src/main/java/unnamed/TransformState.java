package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.ArrayList;
import java.util.List;

/**
 * TransformState – a simple data structure holding a size, a location
 * and a list of child nodes.
 */
public class TransformState implements Bounded {

    private double width;
    private double height;
    private Pnt2d position;

    private List children = new ArrayList();

    /**
     * Creates an empty TransformState located at the origin.
     */
    public TransformState() {
        position = new Pnt2d(0.0, 0.0);
    }

    /**
     * Sets width to the TransformState.
     *
     * @param w double The width to set.
     */
    public void setWidth(double w) {
        width = w;
    }

    /**
     * Sets height to the TransformState.
     *
     * @param h double The height to set.
     */
    public void setHeight(double h) {
        height = h;
    }

    /**
     * Returns width of the TransformState.
     *
     * @return double
     */
    public double getWidth() {
        return width;
    }

    /**
     * Returns height of the TransformState.
     *
     * @return double
     */
    public double getHeight() {
        return height;
    }

    /**
     * Sets location to the TransformState.
     *
     * @param x double The x coordinate
     * @param y double The y coordinate
     */
    public void setLocation(double x, double y) {
        // Moves the current point in place. After setPosition that point is the caller's object,
        // and getLocation returns it too, so edits through either reference change this state.
        position.set(x, y);
    }

    /**
     * Sets position to the TransformState.
     *
     * @param pos Pnt2d The position to set.
     */
    public void setPosition(Pnt2d pos) {
        position = pos;
    }

    /**
     * Returns location of the TransformState.
     *
     * @return Pnt2d
     */
    public Pnt2d getLocation() {
        return position;
    }

    /**
     * Adds a child node to the TransformState.
     *
     * @param child LayoutNode The child to add.
     */
    public void addChild(LayoutNode child) {
        // No null or duplicate check is made; children keep their insertion order.
        children.add(child);
    }

    /**
     * Returns child nodes of the TransformState.
     *
     * @return LayoutNode[]
     */
    public LayoutNode[] getChildren() {
        // Each call returns a new array, so changing it does not affect the stored children. The
        // cast holds because addChild accepts only LayoutNode.
        final int size = children.size();
        LayoutNode[] orphans = new LayoutNode[size];
        for (int o = 0; o < size; ++o) {
            orphans[o] = (LayoutNode) children.get(o);
        }
        return orphans;
    }
}

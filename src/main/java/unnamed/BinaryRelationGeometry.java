/*
 * Holds the layout result for a two-ended relation: its source and target nodes, a bend-point
 * list, and each end's attachment point. An attachment point is stored as a fraction from 0 to 1
 * of the node's width and height. The From setters turn an absolute point into that fraction using
 * the node's location and size, clamping at the box edges. applyTo then copies both ends and the
 * points into a binary-relation presentation. The setSourceFrom and setTargetFrom methods need the
 * matching node to be set first.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.util.ArrayList;
import java.util.List;

public class BinaryRelationGeometry extends GraphItem {

    private LayoutNode source;
    private LayoutNode target;
    private double sourceX;
    private double sourceY;
    private double targetX;
    private double targetY;
    private List points = new ArrayList();
    private int sequence;

    /**
     * Both ends start at 0.5, 0.5, the centre of their node.
     */
    public BinaryRelationGeometry() {
        targetX = 0.5D;
        sourceX = 0.5D;
        targetY = 0.5D;
        sourceY = 0.5D;
    }

    public void addPoint(Pnt2d aPoint) {
        points.add(aPoint);
    }

    public void setSource(LayoutNode aSource) {
        source = aSource;
    }

    public void setTarget(LayoutNode aTarget) {
        target = aTarget;
    }

    public LayoutNode getSource() {
        return source;
    }

    public LayoutNode getTarget() {
        return target;
    }

    /**
     * Out-of-range ratios are clamped. For example, (1.4, -0.2) stores (1.0, 0.0).
     */
    public void setSourceRatio(double d, double d1) {
        if (d < 0.0D) sourceX = 0.0D;
        else if (d > 1.0D) sourceX = 1.0D;
        else sourceX = d;
        if (d1 < 0.0D) sourceY = 0.0D;
        else if (d1 > 1.0D) sourceY = 1.0D;
        else sourceY = d1;
    }

    /**
     * Example: a source at (100, 50) sized 200x100 and a point (150, 80) give (0.25, 0.3), and x =
     * 400 gives 1.0. A zero width never reaches the division, because every x is then either at or
     * below location.x or at or above the right edge.
     */
    public void setSourceFromPoint(Pnt2d aPoint) {
        Pnt2d location = source.getLocation();
        double d = source.getWidth();
        double d2 = source.getHeight();
        if (aPoint.x <= location.x) sourceX = 0.0D;
        else if (aPoint.x >= d + location.x) sourceX = 1.0D;
        else sourceX = (aPoint.x - location.x) / d;
        if (aPoint.y <= location.y) sourceY = 0.0D;
        else if (aPoint.y >= d2 + location.y) sourceY = 1.0D;
        else sourceY = (aPoint.y - location.y) / d2;
    }

    /**
     * This is the same mapping as setSourceFromPoint, taking raw coordinates instead of a Pnt2d.
     */
    public void setSourceFromCoords(double d, double d1) {
        Pnt2d location = source.getLocation();
        double d2 = source.getWidth();
        double d3 = source.getHeight();
        if (d <= location.x) sourceX = 0.0D;
        else if (d >= d2 + location.x) sourceX = 1.0D;
        else sourceX = (d - location.x) / d2;
        if (d1 <= location.y) sourceY = 0.0D;
        else if (d1 >= d3 + location.y) sourceY = 1.0D;
        else sourceY = (d1 - location.y) / d3;
    }

    public void setTargetRatio(double d, double d1) {
        if (d < 0.0D) targetX = 0.0D;
        else if (d > 1.0D) targetX = 1.0D;
        else targetX = d;
        if (d1 < 0.0D) targetY = 0.0D;
        else if (d1 > 1.0D) targetY = 1.0D;
        else targetY = d1;
    }

    /**
     * This mirrors setSourceFromPoint, measured against the target node's box.
     */
    public void setTargetFromPoint(Pnt2d aPoint) {
        Pnt2d location = target.getLocation();
        double d = target.getWidth();
        double d2 = target.getHeight();
        if (aPoint.x <= location.x) targetX = 0.0D;
        else if (aPoint.x >= d + location.x) targetX = 1.0D;
        else targetX = (aPoint.x - location.x) / d;
        if (aPoint.y <= location.y) targetY = 0.0D;
        else if (aPoint.y >= d2 + location.y) targetY = 1.0D;
        else targetY = (aPoint.y - location.y) / d2;
    }

    /**
     * This mirrors setSourceFromCoords, measured against the target node's box.
     */
    public void setTargetFromCoords(double d, double d1) {
        Pnt2d location = target.getLocation();
        double d2 = target.getWidth();
        double d3 = target.getHeight();
        if (d <= location.x) targetX = 0.0D;
        else if (d >= d2 + location.x) targetX = 1.0D;
        else targetX = (d - location.x) / d2;
        if (d1 <= location.y) targetY = 0.0D;
        else if (d1 >= d3 + location.y) targetY = 1.0D;
        else targetY = (d1 - location.y) / d3;
    }

    public void applyTo(IJomtPresentation iumlpresentation) {
        // Presentations that are not binary relations are left untouched.
        if (!(iumlpresentation instanceof IBinaryRelationPresentation)) return;
        IBinaryRelationPresentation ibinaryrelationpresentation = (IBinaryRelationPresentation) iumlpresentation;
        ibinaryrelationpresentation.setSourceEnd(sourceX, sourceY);
        ibinaryrelationpresentation.setTargetEnd(targetX, targetY);
        // Bend points go into the array in the order addPoint received them.
        Pnt2d apnt2d[] = new Pnt2d[points.size()];
        for (int i = 0; i < apnt2d.length; i++)
            apnt2d[i] = (Pnt2d) points.get(i);

        ibinaryrelationpresentation.setPoints(apnt2d);
    }

    public void setSequence(int i) {
        sequence = i;
    }

    public int getSequence() {
        return sequence;
    }
}

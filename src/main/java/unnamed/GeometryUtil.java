package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for paths made of horizontal and vertical segments.
 */
public class GeometryUtil {

    public static boolean isVertical(Pnt2d p1, Pnt2d p2) {
        return p1.x == p2.x;
    }

    public static boolean isHorizontal(Pnt2d p1, Pnt2d p2) {
        return p1.y == p2.y;
    }

    /**
     * True when the source and target boxes do not overlap on the y axis.
     */
    public static boolean isVerticallySeparated(BinaryRelationPresentation relation) {
        Rectangle2d r1 = relation.getSourceRect();
        Rectangle2d r2 = relation.getTargetRect();
        return r1.getMaxY() < r2.getMinY() || r2.getMaxY() < r1.getMinY();
    }

    /**
     * True when the source and target boxes do not overlap on the x axis.
     */
    public static boolean isHorizontallySeparated(BinaryRelationPresentation relation) {
        Rectangle2d r1 = relation.getSourceRect();
        Rectangle2d r2 = relation.getTargetRect();
        return r1.getMaxX() < r2.getMinX() || r2.getMaxX() < r1.getMinX();
    }

    /**
     * X of the point moved onto the nearest edge of the rectangle.
     */
    public static double computeEndX(Rectangle2d rect, Pnt2d p) {
        return nearestEdgePoint(rect, p).x;
    }

    /**
     * Y of the point moved onto the nearest edge of the rectangle.
     */
    public static double computeEndY(Rectangle2d rect, Pnt2d p) {
        return nearestEdgePoint(rect, p).y;
    }

    private static Pnt2d nearestEdgePoint(Rectangle2d rect, Pnt2d p) {
        double left = p.x - rect.getMinX();
        double right = rect.getMaxX() - p.x;
        double top = p.y - rect.getMinY();
        double bottom = rect.getMaxY() - p.y;
        double min = Math.min(Math.min(left, right), Math.min(top, bottom));
        if (min == left) {
            return new Pnt2d(rect.getMinX(), p.y);
        } else if (min == right) {
            return new Pnt2d(rect.getMaxX(), p.y);
        } else if (min == top) {
            return new Pnt2d(p.x, rect.getMinY());
        }
        return new Pnt2d(p.x, rect.getMaxY());
    }

    /**
     * Drops repeated points and middle points lying on a straight horizontal or vertical run.
     */
    public static Pnt2d[] normalizePoints(BinaryRelationPresentation relation, Pnt2d[] points) {
        return simplify(points);
    }

    /**
     * The points of a right-angle path after one of its segments was moved, with repeated and
     * straight-run points dropped.
     */
    public static Pnt2d[] adjustPoints(IBinaryRelationPresentation relation, Pnt2d[] points) {
        return simplify(points);
    }

    private static Pnt2d[] simplify(Pnt2d[] points) {
        List list = new ArrayList();
        for (int i = 0; i < points.length; i++) {
            Pnt2d p = points[i];
            int n = list.size();
            if (n > 0 && ((Pnt2d) list.get(n - 1)).equals(p)) {
                continue;
            }
            if (n > 1) {
                Pnt2d a = (Pnt2d) list.get(n - 2);
                Pnt2d b = (Pnt2d) list.get(n - 1);
                if ((isVertical(a, b) && isVertical(b, p)) || (isHorizontal(a, b) && isHorizontal(b, p))) {
                    list.remove(n - 1);
                }
            }
            list.add(p);
        }
        return (Pnt2d[]) list.toArray(new Pnt2d[list.size()]);
    }
}

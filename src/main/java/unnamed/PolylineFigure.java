/*
 * Open polyline figure that keeps its vertex array and one line segment for each pair of
 * consecutive vertices. Each segment is exposed as a shape by index for stroking. updatePoints
 * rebuilds the segments and marks the figure dirty, and setPoints also refreshes the bounds; the
 * constructors call only updatePoints.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

/**
 * ポリライン。
 *
 */
public class PolylineFigure extends StrokedFigure {

    public Pnt2d[] points;
    public Line2d[] segments;


    public PolylineFigure() {

        // The default figure has one point, so it has no segments and getShapeCount returns 0.
        bounds = new Rectangle2d();
        Pnt2d pt = new Pnt2d();
        Pnt2d[] pts = {pt};
        updatePoints(pts);
    }


    public PolylineFigure(Pnt2d[] pts) {

        bounds = new Rectangle2d();
        updatePoints(pts);
    }
    /**
     * 点を編集して、境界ボックスも編集。
     */
    public void setPoints(Pnt2d[] pts) {

        updatePoints(pts);
        updateBounds();
    }
    /**
     * 点を編集。
     */
    public void updatePoints(Pnt2d[] pts) {

        dirty = true;
        // The caller's array is stored without copying. Later changes to its elements are seen
        // through points, while the segments built here keep the Pnt2d objects they were given.
        points = pts;
        // n points give n - 1 segments: points A, B, C give A-B and B-C. An empty array makes the
        // length -1, and creating the array then throws NegativeArraySizeException.
        segments = new Line2d[pts.length - 1];
        for (int i = 0; i < pts.length - 1; i++) {
            segments[i] = new Line2d(pts[i], pts[i + 1]);
        }
    }


    public Pnt2d[] getPoints() {

        return points;
    }


    public int getShapeCount() {

        return segments.length;
    }


    public Shape getShape(int index) {

        return segments[index];
    }


    public Pnt2d[] getVertices() {

        return points;
    }
    /**
     * コピー。自分の点をそのまま使用。
     */
    public StrokedFigure copy() {

        // The copy goes through the constructor, which skips updateBounds, so the copy's bounds
        // stay a new Rectangle2d until setPoints is called on it.
        PolylineFigure copy = new PolylineFigure(points);
        copy.setStrokeWidth(strokeWidth);
        return copy;
    }
    /**
     * 指定範囲が線分と交わるかどうかを取得。
     * 指定が空か、点がなければtrue。
     */
    public boolean intersects(Rectangle2d r) {

        if (r.isEmpty() || points == null) {
            return true;
        }
        for (int i = 0; i < segments.length; i++) {
            if (r.intersectsLine(segments[i])) {
                return true;
            }
        }
        return false;
    }
}

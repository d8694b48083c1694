/*
 * Represents a figure outline as one AWT Polygon built from a point array. setPoints rounds each
 * point into the polygon and keeps the double-precision points for bounds and hit tests. It also
 * marks the cached bounds dirty, so getBounds rebuilds them only when next asked. getShapeCount
 * and getShape expose the polygon as the figure's single shape.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Polygon;
import java.awt.Shape;

public class NoteBody extends StrokedFigure {
    public Polygon polygon;
    public Pnt2d[] points;
    
    public NoteBody() {
        polygon = new Polygon();
        bounds = new Rectangle2d();
        // Starts with a single default point, so points[0] exists when getBounds first reads it.
        setPoints(new Pnt2d[] { new Pnt2d() });
    }
    
    /**
     * The array is stored as given, so later edits to its elements do not set the dirty flag.
     */
    public NoteBody(Pnt2d[] pnt2ds) {
        bounds = new Rectangle2d();
        polygon = new Polygon();
        setPoints(pnt2ds);
    }
    
    public void setPoints(Pnt2d[] pnt2ds) {
        dirty = true;
        polygon.reset();
        for (int num = 0; num < pnt2ds.length; num++)
            polygon.addPoint((int) Math.round(pnt2ds[num].x), (int) Math.round(pnt2ds[num].y));
        points = pnt2ds;
        onBoundsChanged();
    }
    
    public Pnt2d[] getPoints() {
        return points;
    }
    
    public int getShapeCount() {
        return 1;
    }
    
    public Shape getShape(int num) {
        return polygon;
    }
    
    public Pnt2d[] getPointArray() {
        return points;
    }
    
    public StrokedFigure copy() {
        // The copy shares the same points array and keeps the stroke width.
        NoteBody result = new NoteBody(points);
        result.setStrokeWidth(strokeWidth);
        return result;
    }
    
    // Recomputes the cached bounds only after the points have changed
    public Rectangle2d getBounds() {
        if (!dirty)
            return bounds;
        
        // If points[0] is null, the box stays at zero size at the origin, and later points are
        // added to that.
        bounds.setRect(0.0, 0.0, 0.0, 0.0);
        if (points[0] != null) {
            Pnt2d pnt2d = points[0];
            // The box is seeded as 1 by 1 at the first point and then grown by add for each later
            // point.
            bounds.setRect(pnt2d.x, pnt2d.y, 1.0, 1.0);
        } 
        for (int num = 1; num < points.length; num++)
            bounds.add(points[num]);
        
        dirty = false;
        return bounds;
    }
    
    public boolean intersects(Rectangle2d rectangle2d) {
        // An empty query rectangle, or no points at all, counts as a hit.
        if (rectangle2d.isEmpty() || points == null)
            return true;
        for (int num = 0; num < points.length; num++) {
            // A vertex inside the rectangle is a quick hit; otherwise the test falls back to the
            // bounding box, so overlapping an empty corner of the box still counts.
            if (rectangle2d.contains(points[num]))
                return true;
        } 
        if (rectangle2d.intersects(getBounds()))
            return true;
        
        return false;
    }
}

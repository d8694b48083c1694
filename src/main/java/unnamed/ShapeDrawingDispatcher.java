/*
 * Sends a shape to the matching renderer call according to its runtime type. The checks run in a
 * fixed order and the first match wins. Shapes of no listed type are silently skipped.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Ellipse2d;
import JP.co.obnevio.caddies.golf.geom2D.RoundRectangle2d;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class ShapeDrawingDispatcher {

	private ShapeRenderer renderer;
	
	public ShapeDrawingDispatcher(ShapeRenderer renderer){
		this.renderer = renderer;
	}
	
	public void draw(Shape shape)
    {
        if(shape instanceof Rectangle2D)
        {
            renderer.drawRectangle((Rectangle2D)shape);
            return;
        }
        if(shape instanceof Line2D)
        {
            Line2D line2d = (Line2D)shape;
            // A line is drawn as a two-point polyline, each coordinate converted through toPixel,
            // with its bounds passed along.
            renderer.drawPolyline(line2d.getBounds(), 2, new int[] {
                ShapeRenderer.toPixel(line2d.getX1()), ShapeRenderer.toPixel(line2d.getX2())
            }, new int[] {
                ShapeRenderer.toPixel(line2d.getY1()), ShapeRenderer.toPixel(line2d.getY2())
            });
            return;
        }
        if(shape instanceof Polygon)
        {
            Polygon polygon = (Polygon)shape;
            // Polygon coordinates are already integers, so its arrays are passed as they are.
            renderer.drawPolygon(polygon.getBounds(), polygon.npoints, polygon.xpoints, polygon.ypoints);
            return;
        }
        if(shape instanceof Ellipse2d)
        {
            renderer.drawEllipse((Ellipse2d)shape);
            return;
        }
        if(shape instanceof RoundRectangle2d)
        {
            renderer.drawRoundRectangle((RoundRectangle2d)shape);
            return;
        }
        if(shape instanceof CubicCurve2d)
        {
            renderer.drawCubicCurve((CubicCurve2d)shape);
            return;
        }
        // Being last, this branch gets only general paths that matched none of the checks above.
        if(shape instanceof GeneralPath)
        {
            renderer.drawPath((GeneralPath)shape);
        }
    }
	
}

/*
 * A polyline figure whose getVertices reports only the midpoint of its first two points.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

public class PointSequenceMidpoint extends PolylineFigure
{
    public PointSequenceMidpoint()
    {
        super();
    }
    
    public PointSequenceMidpoint(Pnt2d[] vertices)
    {
        super(vertices);
    }
    
    private Pnt2d[] midpointCache;
    
    
    /**
     * Only points 0 and 1 count, so at least two points are required; for example (0,0) and (4,2)
     * give (2,1). The same array and point are overwritten on each call, so an earlier result
     * changes when this is called again.
     */
    public Pnt2d[] getVertices()
    {
    	// ２点のみに注目
    	if (midpointCache == null) {
    		midpointCache = new Pnt2d[1];
    		midpointCache[0] = new Pnt2d();
    	}
    	midpointCache[0].set(
    		(points[0].x + points[1].x) / 2.0,
    		(points[0].y + points[1].y) / 2.0);
        return midpointCache; 
    }

}

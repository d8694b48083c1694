/*
 * Positionable figure defined by a list of java.awt.Point vertices, separate start and end points,
 * and a dragged flag. Bounds and translation work on the vertex list.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PointsFigure extends Positionable {

    public List points;

    public Point startPoint;

    public Point endPoint;

    private boolean draged=false;


    public PointsFigure(){
        points=new ArrayList();
    }

    /**
     *
     * @param points
     */
    public void setPoints(List points) {
        // The list is stored as given, so later changes the caller makes to it show up in this
        // figure.
        this.points=points;
    }

    /**
     *
     * @param startPoint
     */
    public void setStartPoint(Point startPoint) {
        this.startPoint=startPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    /**
     *
     * @param endPoint
     */
    public void setEndPoint(Point endPoint) {
        this.endPoint=endPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }
    
    public void setDragged(boolean draged){
        this.draged=draged;
    }

    public boolean isDragged(){
        return draged;
    }
    
    /**
     * Seeded as a 1 by 1 box at startPoint, then add is called with startPoint and with each
     * vertex. endPoint is not passed, and startPoint must be set.
     */
    public Rectangle2d getBounds(){
        Rectangle2d r=new Rectangle2d();
        r.setRect(startPoint.x,startPoint.y,1.0,1.0);
        r.add(startPoint.x,startPoint.y);
        for(int i=0;i<points.size();i++){
            r.add((((Point)points.get(i)).x), (((Point)points.get(i)).y));
        }
        return r;
    }
    
    /**
     * Shifts each vertex in place, changing the Point objects the list holds. startPoint and
     * endPoint stay where they are.
     */
    public void translate(int dx, int dy){
        Iterator it = points.iterator();
        while(it.hasNext()){
            Point p=(Point)it.next();
            p.x+=dx;
            p.y+=dy;
        }
    }    
}

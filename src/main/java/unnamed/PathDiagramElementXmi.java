/*
 * Writes a path presentation's geometry as a box string: the centre between the first and last
 * outer points, shifted by the writer offsets, and their spans plus a margin, each scaled by
 * three. Instances built from a relationship and a read object have no path presentation and use
 * the inherited geometry.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

public class PathDiagramElementXmi extends JomtDiagramElementXmi{

    private IPathPresentation pathPresentation;
    // マージン
    public static int margin = 54; 

    public PathDiagramElementXmi(IPathPresentation pp){
        super(pp);
        this.pathPresentation = pp;
    }

    public PathDiagramElementXmi(URelationship relationship, XMIRoseDiagramElementObject object) {
        super(relationship, object);
    }

    public String getGeometry(){
        String ret = "";
        Pnt2d[] pnt = pathPresentation == null ? null : pathPresentation.getOuterPoints();
        // Fewer than two points, or none at all, fall back to the inherited geometry.
        if(pnt == null || pnt.length < 2){
            return super.getGeometry();
        }
        Pnt2d start = pnt[0];
        Pnt2d end = pnt[pnt.length - 1];
        
        // Example with zero offsets: start (10,20), end (50,80) give x 30, y 50, width 94, height
        // 114, written as "90, 150, 282, 342,".
        int x = (int)(start.getX() + XmiWriterBase.offsetX + end.getX() + XmiWriterBase.offsetX) / 2;
        int y = (int)(start.getY() + XmiWriterBase.offsetY + end.getY() + XmiWriterBase.offsetY) / 2;
        int width = (int)Math.abs(end.getX() - start.getX()) + margin; 
        int height = (int)Math.abs(end.getY() - start.getY()) + margin;
 
        ret += Integer.toString((int)(x * 3.0)) + ", ";
        ret += Integer.toString((int)(y * 3.0)) + ", ";
        ret += Integer.toString((int)(width * 3.0)) + ", ";
        ret += Integer.toString((int)(height * 3.0)) + ",";;
        return ret;
    }
}

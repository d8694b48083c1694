package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Read data of one relation presentation of a diagram: its path and its two ends. Subclasses
 * create the presentation once the relation exists.
 */
public abstract class RelationViewCreator {

    public SimpleDiagram diagram;
    /** The path from the source end to the target end; pathPoints is the same list. */
    public List points = new ArrayList();
    public List pathPoints = points;
    public IUPresentation sourcePresentation;
    public IUPresentation targetPresentation;

    public RelationViewCreator(SimpleDiagram diagram) {
        this.diagram = diagram;
    }

    public void addPoint(Pnt2d point) {
        points.add(point);
    }

    public void setSourcePresentation(IUPresentation presentation) {
        sourcePresentation = presentation;
    }

    public void setTargetPresentation(IUPresentation presentation) {
        targetPresentation = presentation;
    }
}

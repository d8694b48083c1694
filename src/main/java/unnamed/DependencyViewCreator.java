/*
 * Turns a UDependency into a dependency presentation on a diagram. The inner collected points
 * become bend points, and the presentation is added to the project's document and given its source
 * and target ends. Only then is it attached to the diagram.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

public class DependencyViewCreator extends RelationViewCreator {
    public IDependencyPresentation presentation = new DependencyPresentation();

    public DependencyViewCreator(SimpleDiagram diagram) {
        super(diagram);
    }

    public void create(UDependency dependency) {
        int size = this.points.size();
        // Only the inner bend points; the first and last belong to the end presentations.
        Pnt2d[] innerPoints = new Pnt2d[size - 2];

        // Example: 4 collected points give 2 inner points, copied from indices 1 and 2.
        for(int i = 0; i < size - 2; ++i) {
            innerPoints[i] = (Pnt2d)this.points.get(i + 1);
        }

        this.presentation.setPoints(innerPoints);
        AppContext.projectController.getProject().doc.addEntity(this.presentation);
        this.presentation.setTargetPresentation(this.targetPresentation);
        this.presentation.setSourcePresentation(this.sourcePresentation);

        try {
            this.diagram.addPresentation(this.presentation, dependency);
        } catch (IllegalModelTypeException e) {
            ErrorReporter.debugPrint("PDependencyView#create: IllegalModelTypeException");
        }

    }
}

/*
 * Builds a generalization presentation from the path points gathered by RelationViewCreator. It
 * registers the presentation with the active editor's document, links it to its source and target,
 * adds it to the diagram for the given UGeneralization, and joins it to a group if
 * setGroupPresentation supplied one.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

public class GeneralizationViewCreator extends RelationViewCreator {

    public IGeneralizationPresentation presentation;
    public IGeneralizationGroupPresentation groupPresentation;

    public GeneralizationViewCreator(SimpleDiagram diagram) {
        super(diagram);
        // createPresentation reuses this one object on every call, and nothing in the class
        // replaces it.
        presentation = new GeneralizationPresentation();
        groupPresentation = null;
    }

    public void createPresentation(UGeneralization generalization) {
        // Only the inner path points are kept, dropping the first and the last. With 4 points the
        // presentation gets points 1 and 2. Fewer than 2 points would make a negative array size
        // and throw.
        int count = pathPoints.size();
        Pnt2d[] points = new Pnt2d[count - 2];
        for (int i = 0; i < count - 2; i++) {
            points[i] = (Pnt2d)pathPoints.get(i + 1);
        }
        presentation.setPoints(points);
        AppContext.projectController.getActiveEditor().doc.addEntity(presentation);
        presentation.setSourcePresentation(sourcePresentation);
        presentation.setTargetPresentation(targetPresentation);
        // A rejected model type is only logged, and the step that adds the presentation to a group
        // still runs.
        try {
            diagram.addPresentation(presentation, generalization);
        } catch (IllegalModelTypeException exception) {
            Assertions.debugPrint("PGeneralizationView#create: IllegalModelTypeException");
        }
        // setGroupPresentation must be called before this method for grouping to happen, since the
        // constructor leaves the group null.
        if (groupPresentation != null) {
            try {
                groupPresentation.add(presentation);
            } catch (PresentationException exception) {
                Assertions.debugPrint("PGeneralizationView#create: PresentationException");
            }
        }
    }

    public void setGroupPresentation(IGeneralizationGroupPresentation generalizationGroupPresentation) {
        groupPresentation = generalizationGroupPresentation;
    }

}

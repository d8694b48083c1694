/*
 * Supplies the sequence-diagram steps of the project-view diagram command: which selections may
 * own the diagram, the project model as fallback, the diagram itself with its type, and a numbered
 * name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * Creates a sequence diagram, with its collaboration, for the selected classifier, operation or
 * package, else for the project's model.
 */
public class CreateSequenceDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    /**
     * Classifiers, behavioral features and packages are accepted, as for collaboration diagrams.
     */
    public boolean isAcceptable(Object element) {
        return element instanceof UClassifier || element instanceof UBehavioralFeature
            || element instanceof UPackage;
    }

    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    public UDiagram buildDiagram(EntityStore doc, UModelElement context) {
        SimpleSequenceDiagram sd = new SimpleSequenceDiagram(doc);
        UDiagram dgm = sd.createDiagram(context);
        // The type is set through the same helper once createDiagram has made the diagram.
        sd.setDiagramType(UDiagram.SEQUENCE_DIAGRAM);
        return dgm;
    }

    public String generateName() {
        Project prj = AppContext.projectController.getCurrentProject();
        // Post-increment: with the project counter at 0 this returns "Sequence Diagram0" and
        // leaves the counter at 1, so each project numbers its own diagrams.
        return "Sequence Diagram" + prj.sequenceDiagramNum++;
    }

    /**
     * Empty: no step follows the opening of a sequence diagram.
     */
    public void afterOpen() throws IllegalModelTypeException {
    }
}

/*
 * Supplies the use case diagram steps of the project-view diagram command: the accepted owners,
 * the project model as fallback, creation of the diagram in that owner with its type, and a
 * numbered name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * Creates a use case diagram in the selected package or classifier, else in the project's model.
 */
public class CreateUseCaseDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    /**
     * Packages and classifiers own use case diagrams.
     */
    public boolean isAcceptable(Object element) {
        return element instanceof UPackage || element instanceof UClassifier;
    }

    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    public UDiagram buildDiagram(EntityStore doc, UModelElement namespace) {
        SimpleDiagram sd = new SimpleDiagram(doc);
        // The owner is cast to UNamespace, so both the accepted element and the default must be
        // namespaces.
        UDiagram dgm = sd.createDiagram((UNamespace) namespace);
        sd.setDiagramType(UDiagram.USECASE_DIAGRAM);
        return dgm;
    }

    public String generateName() {
        Project prj = AppContext.projectController.getCurrentProject();
        // Post-increment: with useCaseDiagramNum at 0, the name is "UseCase Diagram0" and the
        // counter moves to 1.
        return "UseCase Diagram" + prj.useCaseDiagramNum++;
    }

    public void afterOpen() throws IllegalModelTypeException {
    }
}

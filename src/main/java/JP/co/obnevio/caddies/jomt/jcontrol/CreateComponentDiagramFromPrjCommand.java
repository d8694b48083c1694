/*
 * Creates component diagrams from the project tree. Packages and classifiers are accepted as
 * owners, and the open project's model is the default. Each new diagram is a plain SimpleDiagram
 * tagged with the component diagram type and named from a per-project counter.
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

import unnamed.EntityStore;
import unnamed.ModelTraversal;
import unnamed.AppContext;

public class CreateComponentDiagramFromPrjCommand
        extends CreateDiagramFromPrjCommand {

    public boolean isAcceptable(Object element) {
        if ((element instanceof UPackage)
                || (element instanceof UClassifier)) {
            return true;
        }
        return false;
    }

    @Override
    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    @Override
    public UDiagram buildDiagram(EntityStore doc, UModelElement namespace) {
        SimpleDiagram sd = new SimpleDiagram(doc);
        // The owner is cast to UNamespace, so an element that is not a namespace makes this throw
        // ClassCastException.
        UDiagram dgm = sd.createDiagram((UNamespace) namespace);
        sd.setDiagramType("Component Diagram");
        return dgm;
    }

    @Override
    public String generateName() {
        Project prj = AppContext.projectController.getCurrentProject();
        // Uses the counter before raising it: a counter of 0 gives "Component Diagram0" and leaves
        // 1.
        return "Component Diagram"
                + prj.componentDiagramNum++;
    }

    @Override
    public void afterOpen() throws IllegalModelTypeException {

    }
}

/*
 * Creates a deployment diagram under a selected package or classifier, or under the open project's
 * model when the selection is neither. buildDiagram makes the diagram and sets its type.
 * generateName gives it a numbered name from the project's deployment counter. The base class
 * calls both and retries the naming until the diagram passes its checks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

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

public class CreateDeploymentDiagramFromPrjCommand
        extends CreateDiagramFromPrjCommand {

    /**
     * コンストラクタです。
     */
    public CreateDeploymentDiagramFromPrjCommand() {
    }

    /**
     *
     * @param target Object
     * @return boolean
     */
    public boolean isAcceptable(Object target) {
        // Packages and classifiers are accepted as owners. Anything else, null included, makes the
        // base class use getDefaultElement instead.
        if (target instanceof UPackage
                || target instanceof UClassifier) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return UModelElement
     */
    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    /**
     *
     * @param doc EntityStore
     * @param parent UModelElement
     * @return UDiagram
     */
    public UDiagram buildDiagram(EntityStore doc, UModelElement parent) {
        SimpleDiagram sd = new SimpleDiagram(doc);
        // parent is cast to UNamespace, so an owner that is not a namespace fails here with
        // ClassCastException.
        UDiagram diagram = sd.createDiagram((UNamespace)parent);
        sd.setDiagramType("Deployment Diagram");
        return diagram;
    }

    /**
     *
     * @return String
     */
    public String generateName() {
        // The counter is post-incremented: at 3 the name is "Deployment Diagram3" and the counter
        // becomes 4. A rejected name still uses up its number, so each retry gets the next one.
        return "Deployment Diagram"
                + AppContext.projectManager.getCurrentProject().deploymentDiagramNum++;
    }

    /**
     *
     * @throws IllegalModelTypeException
     */
    public void afterOpen() throws IllegalModelTypeException {

    }
}

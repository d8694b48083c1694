/*
 * Supplies the project-tree command that creates a collaboration diagram. It decides which
 * selected elements may own the diagram and falls back to the open project's model. The diagram is
 * built through SimpleCollaborationDiagram and named from a per-project counter. buildDiagram
 * creates the diagram first and then copies three message display settings from the tool
 * preferences onto it, so a new diagram starts with the user's current choices.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.EntityStore;
import unnamed.ModelTraversal;
import unnamed.AppContext;

public class CreateCollaborationDiagramFromPrjCommand
        extends CreateDiagramFromPrjCommand {
    /**
     * Accepts classifiers, behavioral features and packages as owners; anything else, null
     * included, yields false.
     */
    public boolean isAcceptable(Object anElement) {
        if ((anElement instanceof UClassifier)
                || (anElement instanceof UBehavioralFeature)
                || (anElement instanceof UPackage)) {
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
        SimpleCollaborationDiagram sd = new SimpleCollaborationDiagram(doc);
        UDiagram dgm = sd.createDiagram(namespace);
        sd.setDiagramType("Collaboration Diagram");
        // Runs after createDiagram so the settings land on the diagram object just returned.
        applyMessageOptions(dgm);
        return dgm;
    }

    public void applyMessageOptions(UDiagram dgm) {
        // Any diagram that is not a collaboration diagram is left untouched.
        if (!(dgm instanceof UCollaborationDiagram)) {
            return;
        }
        UCollaborationDiagram cDgm = (UCollaborationDiagram) dgm;
        boolean isVisible = AppContext.toolHolder.getBooleanWithDefault("uml.messageCL.method_param_visibility");
        cDgm.setMessageParamVisible(isVisible);
        isVisible = AppContext.toolHolder.getBooleanWithDefault("uml.messageCL.index_visibility");
        cDgm.setMessageIndexVisible(isVisible);
        isVisible = AppContext.toolHolder.getBooleanWithDefault("basic.collaboration_flat_index");
        cDgm.setFlatMessageIndex(isVisible);
    }

    @Override
    public String generateName() {
        Project prj = AppContext.projectController.getCurrentProject();
        // Post-increment: with a counter of 3 the name is "Collaboration Diagram3" and the counter
        // becomes 4.
        return "Collaboration Diagram"
                + prj.collaborationDiagramNum++;
    }

    @Override
    public void afterOpen() throws IllegalModelTypeException {

    }
}

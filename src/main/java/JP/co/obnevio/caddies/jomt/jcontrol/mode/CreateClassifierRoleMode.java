/*
 * Builds the pieces a classifier-creation mode needs to place an object on an interaction diagram.
 * createCommand makes a command whose classifier is a classifier role in the diagram's
 * collaboration. createPresentation makes a role presentation with object defaults, and on a
 * sequence diagram it also sets a default lifeline length.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * Creates objects (classifier roles) in the collaboration of a sequence or collaboration
 * diagram; on a sequence diagram the object gets its lifeline.
 */
public class CreateClassifierRoleMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand() {
            public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
                // The parent namespace handed in is ignored: the role always goes into the
                // collaboration of the command's diagram, which this cast requires to be an
                // interaction diagram.
                return ModelElementFactory.createClassifierRole(
                    doc, ((UInteractionDiagram) diagram).getCollaboration(), null);
            }
        };
    }

    public ILabelPresentation createPresentation() {
        IClassifierRolePresentation presentation = new ClassifierRolePresentation();
        ModelElementFactory.applyObjectDefaults(presentation);
        // Collaboration diagrams draw no lifeline, so only a sequence diagram gets the default
        // length.
        if (editor.getDiagram() instanceof USequenceDiagram) {
            presentation.setLifelineLength(
                SequenceDiagramLayoutUtil.getDefaultLifelineLength(editor.getDiagram()));
        }
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // Returning false for every presentation means a role is never nested inside another
        // element.
        return false;
    }

    public String getModeName() {
        return "CreateClassifierRole";
    }
}

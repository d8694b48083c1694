package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * Creates, for each classifier dropped on a sequence or collaboration diagram, a classifier role
 * based on it and shows the role.
 */
public class CreateClassifierRoleDnDCommand extends CreateModelPresentationCommand {

    /** Lifeline heads of a sequence diagram sit at this height. */
    public static final double LIFELINE_TOP = 30.0;

    /** Distance between the lifelines of one drop. */
    public static final double LIFELINE_STEP = 120.0;

    public UModelElement createModelFor(EntityStore doc, UModelElement element) {
        if (!(element instanceof UClassifier)) {
            return null;
        }
        return ModelElementFactory.createClassifierRole(
            doc, ((UInteractionDiagram) getDiagram()).getCollaboration(), (UClassifier) element);
    }

    public IJomtPresentation createPresentation(UModelElement model) {
        if (model == null) {
            return null;
        }
        IClassifierRolePresentation presentation = new ClassifierRolePresentation();
        if (getDiagram() instanceof USequenceDiagram) {
            // Lifelines stand side by side at the same height.
            nextLocation.y = LIFELINE_TOP;
            if (!modelElements.isEmpty()) {
                nextLocation.x += LIFELINE_STEP - STEP;
            }
            presentation.setLifelineLength(
                SequenceDiagramLayoutUtil.getDefaultLifelineLength(getDiagram()));
        }
        return presentation;
    }
}

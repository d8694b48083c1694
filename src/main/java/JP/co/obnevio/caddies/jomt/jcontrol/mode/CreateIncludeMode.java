package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude;

import unnamed.EntityStore;

/**
 * Draws an include from the base use case to the use case it includes.
 */
public class CreateIncludeMode extends CreateExtendMode {

    public String getInvalidMessage() {
        return "IncludeInvalid";
    }

    /**
     * The presentation runs from the included use case, where its arrow is drawn.
     */
    public boolean isReversed() {
        return true;
    }

    public IBinaryRelationPresentation createPresentation() {
        return new IncludePresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateRelationCommand() {
            public UModelElement createModel(EntityStore doc) {
                return new SimpleInclude(doc).createInclude(
                    (UUseCase) targetPresentation.getModel(), (UUseCase) sourcePresentation.getModel());
            }
        };
    }

    public String getCommandName() {
        return "CreateInclude";
    }

    /**
     * Any element with a model may be clicked, so that an include between actors is refused
     * with the message rather than ignored.
     */
    public boolean isValidEndpoint(IJomtPresentation target) {
        return target != null && target.getModel() != null;
    }
}

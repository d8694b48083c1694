package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateExtendCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;

/**
 * Dependency-mode variant for extend relations between use cases.
 */
public class CreateExtendMode extends CreateDependencyMode {

    public CreateExtendMode() {
    }

    /**
     * Both ends must be use cases with different models. Two ends with null models compare equal
     * and are rejected.
     */
    public boolean isValidEnds() {
        if ((!(ends[0] instanceof IUseCasePresentation))
            || (!(ends[1] instanceof IUseCasePresentation))
            || ends[0].getModel() == ends[1].getModel())
            return false;
        else
            return true;
    }

    public String getInvalidMessage() {
        return "ExtendInvalid";
    }

    public IBinaryRelationPresentation createPresentation() {
        return new ExtendPresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateExtendCommand();
    }

    public String getCommandName() {
        return "CreateExtend";
    }

    /**
     * Any element with a model is accepted as a candidate endpoint, so that an extend from an
     * actor is refused with the message of isValidEnds rather than ignored.
     */
    public boolean isValidEndpoint(IJomtPresentation target) {
        return target.getModel() != null;
    }

}

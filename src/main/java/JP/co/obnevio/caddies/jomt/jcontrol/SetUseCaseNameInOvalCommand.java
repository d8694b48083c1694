package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Puts the names of the selected use cases inside their ovals, or back below them.
 */
public class SetUseCaseNameInOvalCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IUseCasePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IUseCasePresentation) p).isWithinOvalName();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((UseCasePresentation) p).setWithinOvalName(shown);
    }
}

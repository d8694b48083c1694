package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the parameters of the operations of the selected classes, or of the operations
 * that the selected messages of a sequence diagram call.
 */
public class SetMethodParameterVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IClassifierPresentation || p instanceof IMessagePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        if (p instanceof IMessagePresentation) {
            return ((IMessagePresentation) p).getParameterVisibility();
        }
        return ((IClassifierPresentation) p).getParameterVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        if (p instanceof IMessagePresentation) {
            ((IMessagePresentation) p).setParameterVisibility(shown);
        } else {
            ((IClassifierPresentation) p).setParameterVisibility(shown);
        }
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the empty entry, do and exit actions of the selected states.
 */
public class SetActionVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IStatePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IStatePresentation) p).getAllActionVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IStatePresentation) p).setAllActionVisibility(shown);
    }
}

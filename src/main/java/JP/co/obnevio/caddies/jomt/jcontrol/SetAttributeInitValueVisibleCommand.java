/*
 * Plugs the attribute initial value flag of class boxes into the inherited show or hide command
 * through its takes, isShown and setShown hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the initial values of the attributes of the selected classes.
 */
public class SetAttributeInitValueVisibleCommand extends SetStereotypeVisibleCommand {

    /**
     * Only classifier presentations qualify, and the unchecked casts in the two hooks below rely
     * on this check.
     */
    protected boolean takes(IUPresentation p) {
        return p instanceof IClassifierPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IClassifierPresentation) p).getAttributeInitValueVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IClassifierPresentation) p).setAttributeInitValueVisibility(shown);
    }
}

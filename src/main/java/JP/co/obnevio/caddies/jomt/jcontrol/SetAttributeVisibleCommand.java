/*
 * Plugs the flag of the whole attribute compartment of class boxes into the inherited show or hide
 * command through its takes, isShown and setShown hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the attribute compartment of the selected classes.
 */
public class SetAttributeVisibleCommand extends SetStereotypeVisibleCommand {

    /**
     * Any presentation that is not a classifier is left out here, which keeps the casts below from
     * failing.
     */
    protected boolean takes(IUPresentation p) {
        return p instanceof IClassifierPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IClassifierPresentation) p).getAllAttributeVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IClassifierPresentation) p).setAllAttributeVisibility(shown);
    }
}

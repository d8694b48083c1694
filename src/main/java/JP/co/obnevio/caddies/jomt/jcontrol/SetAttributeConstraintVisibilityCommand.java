/*
 * Plugs the attribute constraint flag of class boxes into the inherited show or hide command
 * through its takes, isShown and setShown hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the constraints of the attributes of the selected classes.
 */
public class SetAttributeConstraintVisibilityCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IClassifierPresentation;
    }

    /**
     * The cast holds only for presentations that passed takes, so any other kind must be filtered
     * out first.
     */
    protected boolean isShown(IUPresentation p) {
        return ((IClassifierPresentation) p).getAttributeConstraintVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IClassifierPresentation) p).setAttributeConstraintVisibility(shown);
    }
}

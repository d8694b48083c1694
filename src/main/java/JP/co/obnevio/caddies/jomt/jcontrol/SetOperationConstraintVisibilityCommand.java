/*
 * Plugs the operation constraint flag of class boxes into the inherited show or hide command
 * through its takes, isShown and setShown hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the constraints of the operations of the selected classes.
 */
public class SetOperationConstraintVisibilityCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IClassifierPresentation;
    }

    /**
     * The cast is valid only for presentations that takes accepted.
     */
    protected boolean isShown(IUPresentation p) {
        return ((IClassifierPresentation) p).getOperationConstraintVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IClassifierPresentation) p).setOperationConstraintVisibility(shown);
    }
}

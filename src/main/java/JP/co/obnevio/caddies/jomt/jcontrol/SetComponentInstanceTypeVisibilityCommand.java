package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the type names of the selected instances. The node instance and object items change the same setting.
 */
public class SetComponentInstanceTypeVisibilityCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IInstancePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IInstancePresentation) p).getInstanceTypeVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IInstancePresentation) p).setInstanceTypeVisibility(shown);
    }
}

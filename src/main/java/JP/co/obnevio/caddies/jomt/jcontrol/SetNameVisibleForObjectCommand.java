package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the names of the selected objects of a sequence or collaboration diagram.
 */
public class SetNameVisibleForObjectCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IObjectPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IObjectPresentation) p).getNameVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IObjectPresentation) p).setNameVisibility(shown);
    }
}

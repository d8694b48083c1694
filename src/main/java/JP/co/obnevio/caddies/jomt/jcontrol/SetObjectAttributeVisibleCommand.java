package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the attribute compartment of the selected objects of an object diagram.
 */
public class SetObjectAttributeVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IObjectClassPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IObjectClassPresentation) p).getAllAttributeVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IObjectClassPresentation) p).setAllAttributeVisibility(shown);
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the attributes without a value of the selected objects of an object diagram.
 */
public class SetNoValueAttributeVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IObjectClassPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IObjectClassPresentation) p).getNoValueAttributeVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IObjectClassPresentation) p).setNoValueAttributeVisibility(shown);
    }
}

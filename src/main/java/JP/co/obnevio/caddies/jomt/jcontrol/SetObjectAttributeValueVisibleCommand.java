package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the attribute values of the selected objects of an object diagram.
 */
public class SetObjectAttributeValueVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IObjectClassPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IObjectClassPresentation) p).getValueVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((IObjectClassPresentation) p).setValueVisibility(shown);
    }
}

/*
 * Plugs the return value flag of sequence diagram messages into the inherited show or hide command
 * through its takes, isShown and setShown hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides the return values of the selected messages of a sequence diagram.
 */
public class SetMethodReturnValueVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IMessagePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IMessagePresentation) p).getReturnValueVisibility();
    }

    /**
     * Reads go through the message interface, but this write casts p to the concrete message
     * presentation class.
     */
    protected void setShown(IUPresentation p, boolean shown) {
        ((MessagePresentation) p).setReturnValueVisibility(shown);
    }
}

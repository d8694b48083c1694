/*
 * Plugs the visibility of an association's name label into the inherited show or hide command; the
 * flag is kept on the label, not on the association.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.EntityStore;

/**
 * Shows or hides the name labels of the selected associations.
 */
public class SetNameVisibleCommand extends SetStereotypeVisibleCommand {

    /**
     * Associations without a name label are left out, so isShown and setShown can use the label
     * without a null check.
     */
    protected boolean takes(IUPresentation p) {
        return p instanceof IBinaryRelationPresentation
            && ((IBinaryRelationPresentation) p).getNamePresentation() != null;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IBinaryRelationPresentation) p).getNamePresentation().getVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        // The label, not the association, is recorded as modified, because the label is what
        // changes.
        EntityStore.recordModifyIfActive(((IBinaryRelationPresentation) p).getNamePresentation());
        ((IBinaryRelationPresentation) p).getNamePresentation().setVisibility(shown);
    }
}

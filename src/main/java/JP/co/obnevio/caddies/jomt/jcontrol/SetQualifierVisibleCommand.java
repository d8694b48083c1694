package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import unnamed.EntityStore;

/**
 * Shows or hides the types of the qualifiers in the selected qualifier boxes. The setting is the
 * association's, for the end that the box stands at.
 */
public class SetQualifierVisibleCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IQualifierBoxPresentation
            && ((IQualifierBoxPresentation) p).getCompositeParent() instanceof IAssociationPresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return association(p).getQualifierTypeVisibility((UAssociationEnd) p.getModel());
    }

    protected void setShown(IUPresentation p, boolean shown) {
        EntityStore.recordModifyIfActive(association(p));
        association(p).setQualifierTypeVisibility(shown, (UAssociationEnd) p.getModel());
    }

    private static IAssociationPresentation association(IUPresentation p) {
        return (IAssociationPresentation) ((IQualifierBoxPresentation) p).getCompositeParent();
    }
}

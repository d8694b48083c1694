package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Puts the names of the selected packages and models in their bodies, or back in their tabs.
 */
public class SetPackageNameInBodyCommand extends SetStereotypeVisibleCommand {

    protected boolean takes(IUPresentation p) {
        return p instanceof IPackagePresentation;
    }

    protected boolean isShown(IUPresentation p) {
        return ((IPackagePresentation) p).isWithinBodyName();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        ((PackagePresentation) p).setWithinBodyName(shown);
    }
}

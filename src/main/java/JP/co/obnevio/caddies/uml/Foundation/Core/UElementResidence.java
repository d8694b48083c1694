package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * The link between a component and an element resident in it, with its visibility.
 */
public interface UElementResidence extends UElement {
    UModelElement getResident();
    void setResident(UModelElement resident);
    UComponent getContainer();
    void setContainer(UComponent container);
    UVisibilityKind getVisibility();
    void setVisibility(UVisibilityKind visibility);
}

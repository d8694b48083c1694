package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * The link between a namespace and an element it owns, with its visibility.
 */
public interface UElementOwnership extends UElement {
    UVisibilityKind getVisibility();
    void setVisibility(UVisibilityKind aVisibility);
    void setVisibility(String param);
    UNamespace getNamespace();
    void setNamespace(UNamespace aNamespace);
    UModelElement getOwnedElement();
    void setOwnedElement(UModelElement aElement);
}

package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;

/**
 * An end of a link, attached to an instance and conforming to an association end.
 */
public interface ULinkEnd extends UModelElement {
    ULink getLink();
    void setLink(ULink link);
    UInstance getInstance();
    void setInstance(UInstance instance);
    UAssociationEnd getAssociationEnd();
    void setAssociationEnd(UAssociationEnd associationEnd);
    boolean isNavigable();
    UVisibilityKind getVisibility();
    List getQualifierValues();
    void removeAllQualifierValues();
}

/*
 * Declares an attribute's initial value, the association end it belongs to when it serves as a
 * qualifier, and its attribute links, which are added and removed singly or all at once.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import java.util.List;

/**
 * An attribute of a classifier or a qualifier of an association end.
 */
public interface UAttribute extends UStructuralFeature {
    UExpression getInitialValue();
    void setInitialValue(UExpression value);
    UAssociationEnd getAssociationEnd();
    void setAssociationEnd(UAssociationEnd aEnd);
    void addAttributeLink(UAttributeLink link);
    List getAllAttributeLinks();
    void removeAllAttributeLinks();
    void removeAttributeLink(UAttributeLink link);
}

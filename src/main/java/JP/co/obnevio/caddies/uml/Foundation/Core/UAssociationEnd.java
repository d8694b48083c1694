/*
 * Declares an association end's properties: initial value, visibility, navigability, ordering,
 * aggregation, multiplicity, changeability and target scope. It also links the end to its
 * association, to the classifier that types it, to its qualifier attributes, to its specification
 * classifiers and to its link ends.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import java.util.List;

/**
 * An end of an association.
 */
public interface UAssociationEnd extends UModelElement {
    UExpression getInitialValue();
    void setInitialValue(UExpression expression);
    UVisibilityKind getVisibility();
    void setVisibility(UVisibilityKind visibilityKind);
    boolean isNavigable();
    void setNavigable(boolean isNavigable);
    /**
     * Ordering can only be read here, because no setter is declared for it.
     */
    boolean isOrdered();
    UAggregationKind getAggregation();
    void setAggregation(UAggregationKind aggregationKind);
    UMultiplicity getMultiplicity();
    void setMultiplicity(UMultiplicity multiplicity);
    UChangeableKind getChangeable();
    void setChangeable(UChangeableKind changeableKind);
    /**
     * Changeability can also be set from a string, besides the UChangeableKind form.
     */
    void setChangeable(String changeability);
    UScopeKind getTargetScope();
    void setTargetScope(UScopeKind scopeKind);
    UAssociation getAssociation();
    void setAssociation(UAssociation association);
    /**
     * Qualifiers, specifications and link ends each have add, remove and remove-all methods and a
     * list getter.
     */
    List getQualifiers();
    void addQualifier(UAttribute attribute);
    void removeQualifier(UAttribute attribute);
    void removeAllQualifiers();
    UClassifier getType();
    void setType(UClassifier classifier);
    List getSpecifications();
    void addSpecification(UClassifier classifier);
    void removeSpecification(UClassifier classifier);
    void removeAllSpecifications();
    List getAllLinkEnds();
    void addLinkEnd(ULinkEnd linkEnd);
    void removeLinkEnd(ULinkEnd linkEnd);
    void removeAllLinkEnds();
}

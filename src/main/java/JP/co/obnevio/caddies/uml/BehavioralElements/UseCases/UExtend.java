/*
 * Declares an extend relationship's links: a base use case and an extension use case, a list of
 * extension points used as locations (added, removed singly or cleared), and a boolean-expression
 * condition.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.List;

/**
 * Extend relationship from an extension use case to a base use case.
 */
public interface UExtend extends URelationship {
    void setBase(UUseCase uc);
    UUseCase getBase();
    void setExtension(UUseCase uc);
    UUseCase getExtension();
    void addLocation(UExtensionPoint ep);
    void removeLocation(UExtensionPoint ep);
    void removeAllLocations();
    List getLocations();
    UBooleanExpression getCondition();
    void setCondition(UBooleanExpression expression);
}

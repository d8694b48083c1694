package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

/**
 * Include relationship from a base use case to an addition use case.
 */
public interface UInclude extends URelationship {
    void setBase(UUseCase uc);
    UUseCase getBase();
    void setAddition(UUseCase uc);
    UUseCase getAddition();
}

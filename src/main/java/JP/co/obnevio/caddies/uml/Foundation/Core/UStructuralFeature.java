/*
 * Declares a structural feature: its multiplicity, changeability, target scope and type
 * classifier.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

/**
 * A structural feature: type, multiplicity, changeability.
 */
public interface UStructuralFeature extends UFeature {
    UMultiplicity getMultiplicity();
    void setMultiplicity(UMultiplicity value);
    UChangeableKind getChangeable();
    void setChangeable(UChangeableKind value);
    /**
     * Overload taking changeability as text, alongside the UChangeableKind form above.
     */
    void setChangeable(String value);
    UScopeKind getTargetScope();
    void setTargetScope(UScopeKind value);
    UClassifier getType();
    void setType(UClassifier value);
}

/*
 * Declares a parameter of a behavioural feature, with a type, a direction kind and a default value
 * expression.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

/**
 * A parameter of a behavioral feature.
 */
public interface UParameter extends UModelElement {
    /**
     * The default value can only be read here; this interface offers no setter for it.
     */
    UExpression getDefaultValue();
    UParameterDirectionKind getKind();
    void setKind(UParameterDirectionKind kind);
    UBehavioralFeature getBehavioralFeature();
    void setBehavioralFeature(UBehavioralFeature feature);
    UClassifier getType();
    void setType(UClassifier type);
}

package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/**
 * A parameter with a Java multiplicity (array dimensions).
 */
public interface JUParameter extends UParameter {
    UMultiplicity getMultiplicity();
    void setMultiplicity(UMultiplicity m);
}

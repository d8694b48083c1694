/*
 * Declares an extension point's location reference and the use case that owns it, which is read
 * back as the inverse side of that link.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.ULocationReference;

/**
 * An extension point of a use case.
 */
public interface UExtensionPoint extends UModelElement {
    ULocationReference getLocation();
    void setLocation(ULocationReference ref);
    UUseCase getExtensionPointInv();
    void setExtensionPointInv(UUseCase use);
}

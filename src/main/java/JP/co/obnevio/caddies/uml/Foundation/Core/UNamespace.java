package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import java.util.List;

/**
 * A model element that owns other elements through element ownerships.
 */
public interface UNamespace extends UModelElement {
    List getOwnedElementOwnerships();
    void addOwnedElementOwnership(UElementOwnership p);
    void removeOwnedElementOwnership(UElementOwnership p);
    List getAllOwnedElements();
    List getOwnedElements(UName name);
    void ensureName();
}

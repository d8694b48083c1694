package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A link between instances, an instance of an association. Its connections are link ends.
 */
public interface ULink extends UModelElement {
    UAssociation getAssociation();
    void setAssociation(UAssociation association);
    List getConnections();
    ULinkEnd getConnection(int index);
    void addConnection(ULinkEnd linkEnd);
    UInstance getOwner();
    void setOwner(UInstance owner);
}

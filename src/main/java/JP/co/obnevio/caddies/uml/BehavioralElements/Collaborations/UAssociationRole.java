/*
 * Declares an association role's read access to its base association, multiplicity and conforming
 * links, and the operations that maintain its message list.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.List;

/**
 * An association role: a connection between classifier roles that carries messages.
 */
public interface UAssociationRole extends UAssociation {
    UAssociation getBase();
    UMultiplicity getMultiplicity();
    List getConformingLinks();
    List getMessages();
    void addMessage(UMessage message);
    void removeMessage(UMessage message);
    void removeAllMessages();
    boolean isSelfAssociationRole();
}

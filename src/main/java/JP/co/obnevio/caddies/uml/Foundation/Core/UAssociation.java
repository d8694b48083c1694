/*
 * Declares an association's ends, read as a list or by index and added one at a time, plus adding
 * links and an ensureName step.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import java.util.List;

/**
 * An association: its connections (association ends) and links.
 */
public interface UAssociation extends URelationship {
    List getConnections();
    UAssociationEnd getConnection(int index);
    void addConnection(UAssociationEnd associationEnd);
    void addLink(ULink link);
    void ensureName();
}

package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.List;

/**
 * An end of an association role, based on an association end.
 */
public interface UAssociationEndRole extends UAssociationEnd {
    UAssociationEnd getBase();
    List getAvailableQualifiers();
}

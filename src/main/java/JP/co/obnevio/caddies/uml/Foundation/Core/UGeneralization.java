package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * A generalization between a parent (supertype) and a child (subtype).
 */
public interface UGeneralization extends URelationship {
    UName getDiscriminator();
    void setDiscriminator(UName discriminator);
    UGeneralizableElement getSupertype();
    void setSupertype(UGeneralizableElement supertype);
    UGeneralizableElement getSubtype();
    void setSubtype(UGeneralizableElement subtype);
}

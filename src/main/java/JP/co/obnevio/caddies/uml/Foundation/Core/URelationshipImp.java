/*
 * Relationship model element that adds only a fixed serialization id to UModelElementImp.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class URelationshipImp extends UModelElementImp
    implements URelationship {


    public static final long serialVersionUID = -7595204780880960020L;
}

package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * Told about an association once it has been created, with the classifier at its first end.
 */
public interface AssociationListener {

    void associationCreated(UAssociation association, UClassifier source);
}

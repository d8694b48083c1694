/*
 * Declares a feature's owner scope, its visibility and the classifier that owns it, each as a
 * getter and setter pair.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * A feature of a classifier.
 */
public interface UFeature extends UModelElement {
    UScopeKind getOwnerScope();
    void setOwnerScope(UScopeKind ownerScope);
    UVisibilityKind getVisibility();
    void setVisibility(UVisibilityKind visibility);
    UClassifier getOwner();
    void setOwner(UClassifier owner);
}

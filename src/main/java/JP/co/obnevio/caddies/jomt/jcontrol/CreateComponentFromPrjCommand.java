/*
 * Plugs component creation into the project-tree classifier command; the component itself comes
 * from ModelElementFactory.createComponent in the given store and namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.ModelElementFactory;
import unnamed.EntityStore;

public class CreateComponentFromPrjCommand extends CreateClassifierFromPrjCommand {
    public UClassifier createClassifier(EntityStore doc,
            UNamespace namespace) {
        return ModelElementFactory.createComponent(doc, namespace);
    }
}

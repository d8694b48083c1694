/*
 * Makes the classifier command produce a control class through ModelElementFactory.createControl,
 * placed in the given store and namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.ModelElementFactory;
import unnamed.EntityStore;

public class CreateControlClassCommand extends CreateClassifierCommand {
    public UClassifier createClassifier(EntityStore doc,
            UNamespace namespace) {
        return ModelElementFactory.createControl(doc, namespace);
    }
}

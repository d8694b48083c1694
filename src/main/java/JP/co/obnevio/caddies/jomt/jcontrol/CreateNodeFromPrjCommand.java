/*
 * Supplies the node-creating step of the project-view classifier command: createClassifier makes a
 * node in the given parent namespace through ModelElementFactory.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * Creates a node from the project view.
 */
public class CreateNodeFromPrjCommand extends CreateClassifierFromPrjCommand {

    public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
        return ModelElementFactory.createNode(doc, parent);
    }
}

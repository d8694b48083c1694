/*
 * Gives CreateClassifierMode a command that makes a node in the given namespace, a node
 * presentation and the mode name; the container rule is inherited.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * Creates nodes, inside the package or subsystem they are drawn in.
 */
public class CreateNodeMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand() {
            public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
                // The factory gets the namespace resolved from the container, so a node drawn in a
                // package is owned by that package.
                return ModelElementFactory.createNode(doc, parent);
            }
        };
    }

    public ILabelPresentation createPresentation() {
        return new NodePresentation();
    }

    public String getModeName() {
        return "CreateNode";
    }
}

/*
 * Creates a dependency from the source presentation's model to the target's and, when the source
 * is a component, adds a stereotype chosen by the target's kind.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.EntityStore;

public class CreateDependencyCommand extends CreateRelationCommand {
    public UModelElement createModel(EntityStore doc) {
        UModelElement d = targetPresentation.getModel();
        UModelElement s = sourcePresentation.getModel();
        SimpleDependency sd = new SimpleDependency(doc);
        UDependency dep = sd.createDependency(s, d);

        // コンポーネントが関わる依存関係にはステレオタイプを自動でつける。
        if (s instanceof UComponent) {
            // Tests run in order and only the first match applies: an artifact gets "implement", a
            // node gets "deploy", and any other non-component classifier gets "reside" unless it
            // already has it; a component target gets none.
            if (d instanceof UArtifact) {
                sd.addStereotype("implement");
            } else if (d instanceof UNode) {
                sd.addStereotype("deploy");
            } else if (d instanceof UClassifier
                    && !(d instanceof UComponent)
                    && !SimpleModelElement.containsSpecifiedStereotype(d, "reside")) {
                sd.addStereotype("reside");
            }
        }
        return dep;
    }
}

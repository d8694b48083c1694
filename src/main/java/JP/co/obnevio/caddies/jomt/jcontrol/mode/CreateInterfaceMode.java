/*
 * Gives CreateClassifierMode a command that makes an interface in the namespace it is given. It
 * overrides neither the presentation nor the container rule, so both come from the base mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * Creates interfaces, drawn as class boxes.
 */
public class CreateInterfaceMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand() {
            public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
                // The null third argument is passed through as is; the parent namespace decides
                // where the interface is owned.
                return ModelElementFactory.createInterface(doc, parent, null);
            }
        };
    }

    public String getModeName() {
        return "CreateInterface";
    }
}

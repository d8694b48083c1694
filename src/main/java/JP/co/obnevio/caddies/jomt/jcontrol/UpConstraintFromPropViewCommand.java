package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.List;

import unnamed.EntityStore;

/**
 * Moves the constraints selected in the constraint tab of the property view one place up.
 */
public class UpConstraintFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    public void apply(EntityStore doc, UModelElement owner, List constraints) {
        SimpleModelElement element = new SimpleModelElement(doc, owner);
        for (int i = 0; i < constraints.size(); i++) {
            element.upConstraint((UConstraint) constraints.get(i));
        }
    }
}

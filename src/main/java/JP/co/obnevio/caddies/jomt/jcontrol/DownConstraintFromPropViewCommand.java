package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.List;

import unnamed.EntityStore;

/**
 * Moves the constraints selected in the constraint tab of the property view one place down.
 */
public class DownConstraintFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    /** The lowest goes first, so neighbours that are both selected keep their order. */
    public void apply(EntityStore doc, UModelElement owner, List constraints) {
        SimpleModelElement element = new SimpleModelElement(doc, owner);
        for (int i = constraints.size() - 1; i >= 0; i--) {
            element.downConstraint((UConstraint) constraints.get(i));
        }
    }
}

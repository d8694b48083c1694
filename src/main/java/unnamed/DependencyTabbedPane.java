/*
 * Property tabs for a dependency, with panels added in the order dependency, common, constraint;
 * onElementChanged picks a tab from the element's type.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class DependencyTabbedPane extends ModelTabbedPane {

    public DependencyTabbedPane() {
        addPanel(new DependencyPropertyPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ConstraintPanel());
    }

    /**
     * Indexes follow the addPanel order, so a stereotype selects 1, a constraint 2, and anything
     * else, including null, 0.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else if (element instanceof UConstraint) {
            setSelectedIndex(2);
        } else {
            setSelectedIndex(0);
        }
    }

}

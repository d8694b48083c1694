/*
 * Tabbed editor for an attribute that holds an attribute editor, a common property panel and a
 * constraint panel, and switches tabs when the target becomes a stereotype or a constraint.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class AttributeTabbedPane extends ModelTabbedPane {

    public AttributeTabbedPane() {
        addPanel(new AttributeEditorPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ConstraintPanel());
    }

    /**
     * Any other element, including null, leaves the selected tab as it is.
     */
    public void onElementChanged(UModelElement newListTarget) {
        if (newListTarget instanceof UStereotype) {
            setSelectedIndex(1);
        } else if (newListTarget instanceof UConstraint) {
            setSelectedIndex(2);
        }
    }
}

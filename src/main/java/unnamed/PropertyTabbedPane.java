/*
 * A property tab pane that adds eight panels in a fixed order when it is built. When the changed
 * element is a stereotype, it selects index 1, the position that follows CommonPropertyPanel's
 * place in populate's order.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class PropertyTabbedPane extends ModelTabbedPane {

    public PropertyTabbedPane() {
        super();
        populate();
    }

    public void populate() {
        addPanel(new ClassifierPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ClassifierAttributePanel());
        addPanel(new ClassifierOperationPanel());
        addPanel(new GeneralizationTablePanel());
        addPanel(new DependencyTablePanel());
        addPanel(new AssociationTablePanel());
        addPanel(new UsageTablePanel());
    }

    /**
     * Any element that is not a UStereotype leaves the current selection as it is.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        }
    }
}

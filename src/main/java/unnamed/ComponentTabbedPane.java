package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * Tabbed pane of a component: its base panel and the common property panel.
 */
public class ComponentTabbedPane extends ModelTabbedPane {

    public ComponentTabbedPane() {
        addPanel(new ComponentPropertyPanel());
        addPanel(new CommonPropertyPanel());
    }

    /**
     * Stereotypes open on the common panel at index 1, every other element on index 0.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }
}

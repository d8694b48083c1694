package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * Tabbed pane with a general and a common property panel.
 *
 */
public class ElementTabbedPane extends ModelTabbedPane {

    /**
     * Creates the pane with its two panels.
     */
    public ElementTabbedPane() {
        // The addPanel order fixes the tab indices: 0 is general, 1 is common.
        super();
        addPanel(new GeneralPropertyPanel());
        addPanel(new CommonPropertyPanel());
    }

    /**
     * Selects the second tab for a stereotype, otherwise the first.
     *
     */
    public void onElementChanged(UModelElement element) {
        // Stereotypes open on the common panel at index 1, every other element on index 0.
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }

}

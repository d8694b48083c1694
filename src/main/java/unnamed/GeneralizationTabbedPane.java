package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * Tabbed pane of a generalization: its name and definition, and its stereotypes and tagged
 * values.
 */
public class GeneralizationTabbedPane extends ModelTabbedPane {

    public GeneralizationTabbedPane() {
        addPanel(new GeneralizationPresentationPanel());
        addPanel(new CommonPropertyPanel());
    }

    /**
     * Stereotypes open on the common panel, every other element on the first.
     */
    public void onElementChanged(UModelElement element) {
        setSelectedIndex(element instanceof UStereotype ? 1 : 0);
    }
}

package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * Property pane of a node instance: its name, node and definition, then its stereotypes and tagged
 * values, as ElementTabbedPane2 shows a component instance.
 */
public class NodeInstanceTabbedPane extends ModelTabbedPane {

    public NodeInstanceTabbedPane() {
        super();
        addPanel(new NodeInstancePropertyPanel());
        addPanel(new CommonPropertyPanel());
    }

    /**
     * Stereotypes show the second panel and every other element the first.
     */
    public void onElementChanged(UModelElement elm) {
        if (elm instanceof UStereotype) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }
}

/*
 * Builds two tabs: node-instance properties at index 0 and common properties at index 1.
 * Stereotypes select tab 1; every other element selects tab 0.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class NodeInstanceTabbedPane extends ModelTabbedPane {

    public NodeInstanceTabbedPane() {
        addPanel(new NodeInstancePropertyPanel());
        addPanel(new CommonPropertyPanel());
    }

    public void onElementChanged(UModelElement model) {
        if (model instanceof UStereotype)
            setSelectedIndex(1);
        else
            setSelectedIndex(0);
    }
}

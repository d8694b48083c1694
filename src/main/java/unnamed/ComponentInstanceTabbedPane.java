/*
 * A two-tab property pane, with component instance properties first and common properties second,
 * that switches tabs by the kind of element shown.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class ComponentInstanceTabbedPane extends ModelTabbedPane {
    
    /**
     * コンストラクタです。
     */
    public ComponentInstanceTabbedPane() {
        super();
        addPanel(new ComponentInstancePanel());
        addPanel(new CommonPropertyPanel());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override()
    public void onElementChanged(UModelElement elm) {
        // A stereotype selects tab 1. Any other element, including null, selects tab 0.
        if(elm instanceof UStereotype) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }
}

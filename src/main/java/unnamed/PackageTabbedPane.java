/*
 * Tabbed property pane for a package with four fixed panels, plus a child panel when the tool
 * setting uml.modelelement.package.childTab.support is true. onElementChanged selects the tab at
 * index 1 whenever the changed element is a stereotype.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class PackageTabbedPane extends ModelTabbedPane {

    public PackageTabbedPane() {
        super();
        addPanel(new PackageProperty());
        addPanel(new CommonPropertyPanel());
        addPanel(new PackageGeneralizationTablePanel());
        addPanel(new DependencyTablePanel());

        boolean isSupport = AppContext.toolHolder.
            getBooleanWithDefault("uml.modelelement.package.childTab.support");
        if (isSupport) {
            PackageChildPanel panel = new PackageChildPanel();
            addPanel(panel);
            
        }
    }
    
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        }
    }
}

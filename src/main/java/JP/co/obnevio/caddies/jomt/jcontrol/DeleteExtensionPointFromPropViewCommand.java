package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.ExtensionPointPanel;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the extension points selected in the extension point tab of the property view (its
 * Delete button); the extends that name them let them go.
 */
public class DeleteExtensionPointFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof ExtensionPointPanel
            ? ((ExtensionPointPanel) panel).getSelectedExtensionPoints() : null;
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.ExtensionPointPanel;
import unnamed.ModelElementPanel2;

/**
 * Deletes the extension points selected in the extension point tab of the property view (its
 * Delete button); the extends that name them let them go.
 */
public class DeleteExtensionPointFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(ModelElementPanel2 panel) {
        return panel instanceof ExtensionPointPanel
            ? ((ExtensionPointPanel) panel).getSelectedExtensionPoints() : null;
    }
}

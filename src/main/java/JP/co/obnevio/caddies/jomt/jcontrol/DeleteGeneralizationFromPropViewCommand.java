package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.GeneralizationTablePanel;
import unnamed.PackageGeneralizationTablePanel;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the generalizations selected in the generalization tab of the property view of a
 * classifier or a package (its Delete button), with their presentations.
 */
public class DeleteGeneralizationFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        if (panel instanceof GeneralizationTablePanel) {
            return ((GeneralizationTablePanel) panel).getSelectedGeneralizations();
        }
        return panel instanceof PackageGeneralizationTablePanel
            ? ((PackageGeneralizationTablePanel) panel).getSelectedItems() : null;
    }
}

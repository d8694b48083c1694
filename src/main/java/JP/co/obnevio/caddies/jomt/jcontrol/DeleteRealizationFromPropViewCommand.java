package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.DependencyTablePanel2;
import unnamed.ModelElementPanel2;

/**
 * Deletes the realizations (usages) selected in the realization tab of the property view (its
 * Delete button), with their presentations.
 */
public class DeleteRealizationFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(ModelElementPanel2 panel) {
        return panel instanceof DependencyTablePanel2
            ? ((DependencyTablePanel2) panel).getSelectedUsages() : null;
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.UsageTablePanel;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the realizations (usages) selected in the realization tab of the property view (its
 * Delete button), with their presentations.
 */
public class DeleteRealizationFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof UsageTablePanel
            ? ((UsageTablePanel) panel).getSelectedUsages() : null;
    }
}

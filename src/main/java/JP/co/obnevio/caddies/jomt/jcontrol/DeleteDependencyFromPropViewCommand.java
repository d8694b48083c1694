package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.DependencyTablePanel;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the dependencies selected in the dependency tab of the property view (its Delete
 * button), with their presentations.
 */
public class DeleteDependencyFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof DependencyTablePanel
            ? ((DependencyTablePanel) panel).getSelectedDependencies() : null;
    }
}

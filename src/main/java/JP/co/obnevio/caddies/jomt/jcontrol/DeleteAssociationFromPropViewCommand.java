package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.AssociationTablePanel;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the associations selected in the association tab of the property view (its Delete
 * button), with their ends and their presentations.
 */
public class DeleteAssociationFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof AssociationTablePanel
            ? ((AssociationTablePanel) panel).getSelectedAssociations() : null;
    }
}

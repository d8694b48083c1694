package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AssociationTablePanel;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ModelElementPanel2;

/**
 * Deletes the associations selected in the association tab of the property view (its Delete
 * button), with their ends and their presentations.
 */
public class DeleteAssociationFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof AssociationTablePanel)) {
            return;
        }
        List associations = new ArrayList();
        for (Iterator it = ((AssociationTablePanel) panel).getSelectedAssociations(); it.hasNext();) {
            associations.add(it.next());
        }
        if (associations.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            // a self-association has two rows; the first removal takes both
            DeleteFromModelCommand.deleteElements(doc, null, associations, new ArrayList());
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

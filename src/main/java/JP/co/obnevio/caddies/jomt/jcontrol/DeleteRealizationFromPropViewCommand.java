package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DependencyTablePanel2;
import unnamed.EntityStore;
import unnamed.ModelElementPanel2;

/**
 * Deletes the realizations (usages) selected in the realization tab of the property view (its
 * Delete button), with their presentations.
 */
public class DeleteRealizationFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof DependencyTablePanel2)) {
            return;
        }
        List realizations = new ArrayList();
        for (Iterator it = ((DependencyTablePanel2) panel).getSelectedUsages(); it.hasNext();) {
            realizations.add(it.next());
        }
        if (realizations.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            DeleteFromModelCommand.deleteElements(doc, null, realizations, new ArrayList());
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

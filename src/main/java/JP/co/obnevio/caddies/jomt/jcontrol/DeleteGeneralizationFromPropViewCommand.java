package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.GeneralizationTablePanel;
import unnamed.GeneralizationTablePanel2;
import unnamed.ModelElementPanel2;

/**
 * Deletes the generalizations selected in the generalization tab of the property view of a
 * classifier or a package (its Delete button), with their presentations.
 */
public class DeleteGeneralizationFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        Iterator it;
        if (panel instanceof GeneralizationTablePanel) {
            it = ((GeneralizationTablePanel) panel).getSelectedGeneralizations();
        } else if (panel instanceof GeneralizationTablePanel2) {
            it = ((GeneralizationTablePanel2) panel).getSelectedItems();
        } else {
            return;
        }
        List generalizations = new ArrayList();
        while (it.hasNext()) {
            generalizations.add(it.next());
        }
        if (generalizations.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            DeleteFromModelCommand.deleteElements(doc, null, generalizations, new ArrayList());
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

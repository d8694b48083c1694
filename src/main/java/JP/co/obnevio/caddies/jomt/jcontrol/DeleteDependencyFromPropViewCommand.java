package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DependencyTablePanel;
import unnamed.EntityStore;
import unnamed.ModelElementPanel2;

/**
 * Deletes the dependencies selected in the dependency tab of the property view (its Delete
 * button), with their presentations.
 */
public class DeleteDependencyFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof DependencyTablePanel)) {
            return;
        }
        List dependencies = new ArrayList();
        for (Iterator it = ((DependencyTablePanel) panel).getSelectedDependencies(); it.hasNext();) {
            dependencies.add(it.next());
        }
        if (dependencies.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            DeleteFromModelCommand.deleteElements(doc, null, dependencies, new ArrayList());
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

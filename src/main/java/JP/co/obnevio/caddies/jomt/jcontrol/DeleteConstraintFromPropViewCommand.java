package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ConstraintPanel;
import unnamed.EntityStore;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the constraints selected in the constraint tab of the property view (its Delete button).
 * The Up and Down buttons run the subclasses, which move the selected constraints instead. The
 * Delete, Up and Down commands of the other tabs are subclasses too, naming their tab's rows.
 */
public class DeleteConstraintFromPropViewCommand extends BaseCommand {

    public void execute() {
        AbstractModelElementPanel panel = AppContext.currentProject.getToolController().getPresentation()
                .getTabPanel().getCurrentPanel();
        Iterator it = selectedRows(panel);
        if (it == null) {
            return;
        }
        List rows = new ArrayList();
        while (it.hasNext()) {
            rows.add(it.next());
        }
        if (rows.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            apply(doc, panel.getModelElement(), rows);
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        reselect(panel, doc, rows);
    }

    /**
     * The rows selected in this command's tab, or null when the tab shown is another one.
     */
    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof ConstraintPanel
            ? ((ConstraintPanel) panel).constraintIterator() : null;
    }

    /**
     * After the change: a tab whose refreshed rows keep the moved ones selected selects them again.
     */
    protected void reselect(AbstractModelElementPanel panel, EntityStore doc, List rows) {
    }

    /**
     * Deletes the rows' elements with their presentations, inside the caller's transaction; one
     * already removed with another (a self-association's second row) is passed over.
     * @param doc store of the project
     * @param owner element whose tab is shown
     * @param rows the selected elements, in table order
     */
    public void apply(EntityStore doc, UModelElement owner, List rows) {
        DeleteFromModelCommand.deleteElements(doc, null, rows, new ArrayList());
    }
}

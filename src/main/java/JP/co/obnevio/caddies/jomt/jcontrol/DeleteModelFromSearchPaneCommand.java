package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Deletes the element selected in the search results from the project: a model element with all
 * its presentations, the owner of a matched definition, or a text from its diagram.
 */
public class DeleteModelFromSearchPaneCommand extends BaseCommand {

    public void execute() {
        Object selected = AppContext.currentProject.getOverviewWindow().getSearchPanel().getOwner();
        if (selected instanceof UUninterpreted) {
            selected = ((UUninterpreted) selected).getDefinitionInv();
        }
        List models = new ArrayList();
        List presentations = new ArrayList();
        if (selected instanceof UModelElement) {
            models.add(selected);
            // A model drawn on diagrams is deleted only when the user agrees.
            if (!((UModelElement) selected).getPresentations().isEmpty()
                && AppLog.showConfirm("app", "DeleteModelForPresentations") != JOptionPane.YES_OPTION) {
                return;
            }
        } else if (selected instanceof IUPresentation) {
            presentations.add(selected);
        } else {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            DeleteFromModelCommand.deleteElements(doc, presentations.isEmpty() ? null
                : ((IUPresentation) selected).getDiagram(), models, presentations);
            doc.commitTransaction();
            AppContext.viewHolder.refresh();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        } catch (Exception e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

/*
 * A caller sets the owner, its hyperlink count and the ascending positions to remove through the
 * setters, then calls execute, which hands all three to HyperlinkUtil.removeHyperlinks inside one
 * store transaction. Without an owner or at least one selected position nothing happens, and any
 * exception is logged and the transaction rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.HyperlinkUtil;

/**
 * Removes the hyperlinks of the selected rows from their owner inside one transaction.
 */
public class DeleteHyperlinkCommand extends BaseCommand {

    private IExObservable owner;

    /** Number of hyperlinks the owner has. */
    private int rowCount;

    /** Ascending positions of the hyperlinks to remove. */
    private int[] selectedRows;

    public void setOwner(IExObservable owner) {
        this.owner = owner;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSelectedRows(int[] selectedRows) {
        this.selectedRows = selectedRows;
    }

    public void execute() {
        if (owner == null || selectedRows == null || selectedRows.length == 0) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            // Execute never clears the fields, so each setter must be called for every run, or the
            // last run's values are used again; an unset row count stays 0.
            HyperlinkUtil.removeHyperlinks(owner, selectedRows, rowCount);
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }
}

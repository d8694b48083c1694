/*
 * Lets the user pick a color and gives it, in one transaction, to the body of each selected box or
 * line. The command stops early when there is no editor, no selection or a dialog result other
 * than OK, and it skips any selected presentation that is neither a box nor a line.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ColorChooserDialog;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.PaintStyle;

/**
 * Asks for a color and gives it to the body of the selected boxes and lines.
 */
public class SetColorCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        // An empty selection returns before the dialog opens, so the user is never asked for a
        // color when there is nothing to paint.
        if (selected == null || selected.length == 0) {
            return;
        }
        ColorChooserDialog dialog = ColorChooserDialog.getInstance();
        dialog.showDialog();
        // 1 is OK.
        if (dialog.getResultCode() != 1) {
            return;
        }
        PaintStyle color = dialog.getSelectedColor();
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] instanceof IRectPresentation) {
                    // Each presentation is recorded as modified inside the open transaction before
                    // its color changes.
                    EntityStore.recordModifyIfActive(selected[i]);
                    ((IRectPresentation) selected[i]).setBodyColor(color);
                } else if (selected[i] instanceof LinePresentation) {
                    EntityStore.recordModifyIfActive(selected[i]);
                    ((LinePresentation) selected[i]).setBodyColor(color);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            // When the transaction fails, the error is logged and the transaction is rolled back;
            // the canvas is repainted in either case.
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }
}

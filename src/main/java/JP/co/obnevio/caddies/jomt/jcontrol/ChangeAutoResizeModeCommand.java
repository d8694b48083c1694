/*
 * Flips the auto-resize mode of the selected label presentations in one transaction, then
 * repaints. The new mode comes from the first label presentation found and is applied to all of
 * them, so a mixed selection ends up uniform. A selection with no label presentation changes
 * nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;

/**
 * Switches whether the selected boxes follow the size of their contents. All of them get the
 * opposite of the first one's mode, the mode that the popup's check item shows.
 */
public class ChangeAutoResizeModeCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        Boolean autoResize = null;
        // The loop stops once a label is found. For example, with [note, classA(on), classB(off)]
        // the note is skipped and classA gives off, so both classes end up off.
        for (int i = 0; selected != null && i < selected.length && autoResize == null; i++) {
            if (selected[i] instanceof ILabelPresentation) {
                autoResize = Boolean.valueOf(!((ILabelPresentation) selected[i]).getAutoResize());
            }
        }
        // Only an empty or null selection, or one without labels, ends here, before any
        // transaction opens.
        if (autoResize == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] instanceof ILabelPresentation) {
                    // Each presentation is recorded before its setter runs, as the other commands
                    // here record before they change anything.
                    EntityStore.recordModifyIfActive(selected[i]);
                    ((ILabelPresentation) selected[i]).setAutoResize(autoResize.booleanValue());
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            // Only BadTransactionException is caught and rolled back; the canvas is repainted
            // afterwards either way.
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }
}

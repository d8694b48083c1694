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
 * Shows or hides the stereotypes of the selected boxes and lines. All of them get the opposite
 * of the first one's setting, the setting that the popup's check item shows. The commands of the
 * other display options of the popup change another setting the same way.
 */
public class SetStereotypeVisibleCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        Boolean shown = null;
        for (int i = 0; selected != null && i < selected.length && shown == null; i++) {
            if (takes(selected[i])) {
                shown = Boolean.valueOf(!isShown(selected[i]));
            }
        }
        if (shown == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                if (takes(selected[i])) {
                    EntityStore.recordModifyIfActive(selected[i]);
                    setShown(selected[i], shown.booleanValue());
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }

    /** Whether the setting belongs to the presentation. */
    protected boolean takes(IUPresentation p) {
        return true;
    }

    protected boolean isShown(IUPresentation p) {
        return p.getStereotypeVisibility();
    }

    protected void setShown(IUPresentation p, boolean shown) {
        p.setStereotypeVisibility(shown);
        if (p instanceof ILabelPresentation) {
            ((ILabelPresentation) p).resize();
        }
    }
}

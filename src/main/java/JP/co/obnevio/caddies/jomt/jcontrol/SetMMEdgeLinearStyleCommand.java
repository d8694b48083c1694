package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.PresentationStyles;

/**
 * Draws the selected mind map edges as straight lines, in one undoable transaction. The other
 * edge styles, the topic styles and the line widths of the mind map popups set their own value the
 * same way.
 */
public class SetMMEdgeLinearStyleCommand extends BaseCommand {

    /** The shape style that the command sets. */
    protected String shape = "linear";

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        IUPresentation[] selected = editor.getSelectedPresentations();
        if (selected == null || selected.length == 0) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.length; i++) {
                if (takes(selected[i])) {
                    EntityStore.recordModifyIfActive(selected[i]);
                    setStyle(selected[i]);
                }
            }
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }

    /** Whether the style belongs to the presentation. */
    protected boolean takes(IUPresentation p) {
        return p instanceof IMMEdgePresentation;
    }

    protected void setStyle(IUPresentation p) {
        PresentationStyles.setShapeName(p, shape);
    }
}

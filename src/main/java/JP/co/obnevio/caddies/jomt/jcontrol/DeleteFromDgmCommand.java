package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementPresentation;
import unnamed.EntityStore;

/**
 * Deletes the selected presentations from the active diagram; their model elements stay.
 */
public class DeleteFromDgmCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        Object[] selected = editor.getSelectedObjects();
        if (selected == null || selected.length == 0) {
            return;
        }
        IUPresentation[] presentations = new IUPresentation[selected.length];
        for (int i = 0; i < selected.length; i++) {
            presentations[i] = ((ElementPresentation) selected[i]).getPresentation();
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            deletePresentations(doc, editor.getDiagram(), presentations);
            doc.commitTransaction2();
            AppContext.viewHolder.refresh();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }

    /**
     * Removes the presentations from the diagram and the store, inside the caller's transaction.
     * @param doc store holding the presentations
     * @param diagram diagram holding them
     * @param presentations presentations to remove
     */
    public static void deletePresentations(EntityStore doc, UDiagram diagram,
                                           IUPresentation[] presentations) {
        SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i].getDiagram() == diagram) {
                simpleDiagram.removePresentation(presentations[i]);
            }
        }
    }
}

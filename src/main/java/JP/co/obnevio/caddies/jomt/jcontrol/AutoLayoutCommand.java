package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.LayoutCoordinator;

/**
 * Lays out the whole active diagram again: the generalization trees of a class or use case
 * diagram through LayoutCoordinator, the topics of a mind map through ReLayoutCommand. Other
 * diagrams have no automatic layout.
 */
public class AutoLayoutCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        UDiagram diagram = editor.getDiagram();
        if (diagram instanceof UMindMapDiagram) {
            executeCommand(new ReLayoutCommand());
            return;
        }
        layout(editor, new ArrayList(diagram.getPresentations()));
    }

    /**
     * Runs the layout of the presentations and writes it back to them in one transaction.
     * @param editor the active editor
     * @param presentations presentations of its diagram to lay out
     */
    protected void layout(DiagramEditor editor, List presentations) {
        String type = editor.getDiagram().getDiagramType();
        if (!"Class Diagram".equals(type) && !"UseCase Diagram".equals(type)) {
            AppLog.showMessage("app", "tellNotForDiagram");
            return;
        }
        if (presentations.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            LayoutCoordinator coordinator = new LayoutCoordinator(presentations);
            computeLayout(coordinator);
            for (int i = 0; i < presentations.size(); i++) {
                EntityStore.recordModifyIfActive((StateEditable) presentations.get(i));
            }
            coordinator.applyToPresentations();
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        } catch (Exception e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }

    /**
     * The whole diagram is laid out as generalization trees.
     */
    protected void computeLayout(LayoutCoordinator coordinator) {
        coordinator.layoutAll();
    }
}

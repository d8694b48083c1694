/*
 * Toggles the folded flag of each selected mind map topic in the current editor within one
 * transaction on the project's store, and lays the diagram out again only when a flag changed. It
 * returns without effect when no editor is open or the diagram is not a mind map. A
 * BadTransactionException rolls the transaction back; other exceptions are only logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.MindMapChecker;

/**
 * Folds the selected mind map topics that are open and opens those that are folded, then lays
 * the mind map out again. The root and topics without children are left as they are.
 */
public class OpenCloseMMTopicCommand extends BaseCommand {

    public void execute() {
        try {
            DiagramEditor editor = AppContext.viewManager.getCurrentEditor();
            if (editor == null) {
                return;
            }
            UDiagram diagram = editor.getDiagram();
            if (!MindMapChecker.isMindMapDiagram(diagram)) {
                return;
            }
            UPresentation[] presentations = editor.getSelectedPresentations();
            EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
            try {
                doc.beginTransaction();
                boolean changed = false;
                // Each topic flips on its own, so a selection of one open and one folded topic
                // swaps both rather than making them match.
                for (int i = 0; i < presentations.length; i++) {
                    if (!(presentations[i] instanceof IMMTopicPresentation)) {
                        continue;
                    }
                    IMMTopicPresentation topic = (IMMTopicPresentation) presentations[i];
                    if (topic.isRoot() || topic.getChildren().isEmpty()) {
                        continue;
                    }
                    // Recorded in the store before its flag changes, in the same way
                    // MoveMMtopicCommand records a moved topic.
                    EntityStore.recordModifyIfActive(topic);
                    topic.setFolded(!topic.isFolded());
                    changed = true;
                }
                // If the selection holds only the root or leaf topics, nothing flips and no layout
                // runs. The transaction is still committed, with no changes.
                if (changed) {
                    ((UMindMapDiagram) diagram).startLayout(false);
                }
                doc.commitTransaction();
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}

/*
 * Re-runs the automatic layout of the mind map in the current diagram editor. It clears the fixed
 * horizontal position flag on every topic below the root, then starts the diagram's layout, all in
 * one store transaction. Any exception during this rolls the transaction back. The command returns
 * early when nothing is selected, and the selection is not used after that check.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;

/**
 * マインドマップのトピック配置のレイアウトをやり直すコマンド。
 * 
 */
public class ReLayoutCommand extends BaseCommand {

	public void execute() {

		try {
			Project project =
				AppContext.projectController.getCurrentProject();
			EntityStore store = project.doc;
			DiagramEditor view =
				AppContext.currentProject.getDiagramEditor();
			Object[] selection = view.getSelectedObjects();
			if (selection == null || selection.length == 0) {
				return;
			}

			try {
				store.beginTransaction();
				// The cast assumes the editor shows a mind map. Any other diagram throws
				// ClassCastException, which is caught below and rolled back.
				UMindMapDiagram diagram =
					(UMindMapDiagram) view.getDiagram();
				IMMTopicPresentation root =
					diagram.getRoot();
				resetHorizontalFix(root);
				diagram.startLayout();
				store.commitTransaction();
			} catch (BadTransactionException e2) {
				AppLog.logException(e2);
				store.rollbackTransaction();
			} catch (Exception e3) {
				AppLog.logException(e3);
				store.rollbackTransaction();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}

	} /* end of method */

	/**
	 * Walks the tree depth first and clears the flag on each descendant. The root's own flag is
	 * left as it is.
	 */
	private void resetHorizontalFix(
		IMMTopicPresentation root) {
		List children = root.getChildren();
		for (int i = 0; i < children.size(); i++) {
			IMMTopicPresentation child =
				(IMMTopicPresentation) children.get(i);
			child.setFixHorizontalPosition(false);
			resetHorizontalFix(child);
		}
	}

} /* end of class */

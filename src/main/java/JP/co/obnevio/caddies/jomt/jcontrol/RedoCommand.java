/*
 * Redoes the last undone change of the current project while the UI shows busy. Before the redo it
 * remembers the diagram editor's selection and clears it, and it switches off line shrinking on
 * the diagram and suppresses relation updates. Afterwards it restores these, commits the
 * transaction and puts the remembered selection back on whichever diagram editor is current at
 * that point. Presentations that are no longer valid are then removed from the clipboard.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.util.List;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.ErrorReporter;
import unnamed.PresentationHelper;

/**
 * Redoコマンド
 * 
 */
public class RedoCommand extends BaseCommand {

	public void execute() {

		AppContext.viewHolder.beginBusy();

		try {
			Project project =
				AppContext.projectController.getCurrentProject();

			Diagram diagram = null;
			List items = null;
			// In read-only mode no selection or diagram is captured, so the redo runs without the
			// selection and line-shrinking handling.
			if (!AppContext.readOnlyMode) {
				AbstractDiagramView currentView =
					AppContext
						.currentProject
						.getCurrentView();
				if (currentView != null) {
					if (currentView instanceof DiagramEditor) {
						items =
							((DiagramEditor) currentView)
								.getDiagramCanvas()
								.getSelection();
						if (project != null && project.canRedo()) {
							((DiagramEditor) currentView)
								.getDiagramCanvas()
								.clearSelection();
						}
						diagram = ((DiagramEditor) currentView)
							.getDiagramState()
							.getDiagram();
					} else {
						// A current view that is not a diagram editor is only refreshed.
						currentView.onUpdate();
					}
				}
			}

			if (project == null) {
				// endBusy is needed here because this early return skips the endBusy call at the
				// end of the method.
				AppContext.viewHolder.endBusy();

				ErrorReporter
					.reportImpossibleActionWith(
						"RedoCommand#execute(): " + "current project = null.");
				return;
			}

			// REDO可能ならREDOする
			if (project.canRedo()) {
				boolean lineShrinking = false;
				if (diagram != null) {
					lineShrinking = diagram.isLineShrinking();
					diagram.setLineShrinking(false);
				}

				// The commit sits in the finally block below, so the transaction is committed
				// whether or not redo throws.
				project.doc.beginTransaction();
				// Relation updates stay suppressed only around redo(), and are reset to false
				// even if redo() throws.
				BinaryRelationPresentation.setSuppressUpdate(
					true);

				try {
					project.redo();
				} finally {
					BinaryRelationPresentation.setSuppressUpdate(
						false);
					project.doc.commitTransaction();
					if (diagram != null) {
						diagram.setLineShrinking(lineShrinking);
					}
					DiagramEditor newView =
						AppContext
							.currentProject
							.getDiagramEditor();
					// items is the selection taken before the redo. It is applied to the editor
					// that is current after the redo, which may be a different object.
					if (newView != null && items != null) {
						newView.getDiagramCanvas().setSelection(
							items);
					}
				}
			}
			// This runs whether or not a redo took place.
			PresentationHelper.removeInvalidPresentations(
				AppContext.clipboard,
				project.doc);
		} catch (Exception ex) {
			AppLog.logException(ex);
		}

		// Reached after normal completion and after a logged exception, so busy state is ended on
		// both paths.
		AppContext.viewHolder.endBusy();

	}

}

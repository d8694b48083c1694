/*
 * Removes the exit action from a UML state inside a store transaction. The state comes from the
 * field if it is already set. Otherwise it is the model of the first selected object when that
 * object is a state presentation, and any other selection ends the command with no change. A
 * semantic error from the well-formedness check is reported to the user and rolled back; a
 * transaction error is logged and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleState;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.EntityStore;

/**
 * 状態からexit/…を削除するコマンドクラス。
 * 
 */
public class RemoveExitFromStateCommand extends
		BaseCommand {

	/**
	 * Once filled from the selection this stays set, so running the same instance again acts on
	 * the same state.
	 */
	private UState state;

	/**
	 * 処理を行います。
	 */
	public void execute() {

		// The store is fetched before the try, so an exception while getting it is not caught by
		// this method.
		EntityStore store =
			AppContext
				.projectController
				.getCurrentProject()
				.doc;
		try {
			if (state == null) {
				Object[] selectedObjects =
					AppContext
						.currentProject
						.getDiagramEditor()
						.getSelectedObjects();
				if (selectedObjects == null
					|| selectedObjects.length == 0) {
					return;
				}
				if (!(selectedObjects[0] instanceof ElementUserObject)) {
					return;
				}
				IUPresentation presentation =
					((ElementUserObject) selectedObjects[0])
						.getPresentation();
				if (!(presentation instanceof IStatePresentation)) {
					return;
				}
				state =
					(UState) ((IStatePresentation) presentation)
						.getModel();
			}
			// A state with no exit action needs no transaction.
			if (state.getExit() == null) {
				return;
			}
			try {
				store.beginTransaction();
				SimpleState simpleState =
					new SimpleState(store, state);
				simpleState.setExit(null);
				// The check runs before the commit, so a semantic failure here undoes the removal.
				state.ensureWellFormed();
				store.commitTransaction();
			} catch (UMLSemanticsException e) {
				AppLog.reportError(
					"uml",
					e.getMessage());
				store.rollbackTransaction();
			} catch (BadTransactionException e2) {
				AppLog.logException(e2);
				store.rollbackTransaction();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
		}

	}

}

/*
 * Removes an in-state from the classifier-in-state type of an object flow state inside a store
 * transaction. The object flow state comes from the field if it is already set. Otherwise it is
 * the model of the first selected object when that object is an object flow state presentation,
 * and any other selection ends the command with no change. After the removal the object flow state
 * is checked for well-formedness. A semantic error is reported to the user and rolled back; a
 * transaction error is logged and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierInState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.EntityStore;

/**
 * オブジェクトフロー状態からstateを削除するコマンドクラス。
 * 
 */
public class RemoveStateFromObjectFlowStateCommand
		extends BaseCommand {

	/**
	 * Once filled from the selection this stays set, so running the same instance again acts on
	 * the same object flow state.
	 */
	private UObjectFlowState objectFlowState;

	/**
	 * 処理を行います。
	 */
	public void execute() {
		EntityStore store =
			AppContext
				.projectController
				.getCurrentProject()
				.doc;
		try {
			if (objectFlowState == null) {
				Object[] objects =
					AppContext
						.currentProject
						.getDiagramEditor()
						.getSelectedObjects();
				if (objects == null || objects.length == 0) {
					return;
				}
				if (!(objects[0] instanceof ElementUserObject)) {
					return;
				}
				IUPresentation pre =
					((ElementUserObject) objects[0])
						.getPresentation();
				if (!(pre instanceof IObjectFlowStatePresentation)) {
					return;
				}
				objectFlowState =
					(UObjectFlowState) ((IObjectFlowStatePresentation) pre)
						.getModel();
			}
			// A type of any other kind makes this cast throw ClassCastException. The outer handler
			// logs it before any transaction starts.
			UClassifierInState cis =
				(UClassifierInState) objectFlowState
					.getType();
			// With no in-states there is nothing to remove, so no transaction is opened.
			if (cis.getInStates().isEmpty()) {
				return;
			}
			try {
				store.beginTransaction();
				// Only the first in-state is removed per run. With two in-states, one remains. The
				// state is removed through the wrapper SimpleUmlUtil binds to this store.
				SimpleUmlUtil.setEntityStore(store);
				UState inState =
					(UState) cis.getInStates().get(0);
				SimpleClassifierInState simpleCisCommand =
					new SimpleClassifierInState(
						store,
						cis);
				simpleCisCommand.removeInState(inState);
				// The check runs on the object flow state rather than the classifier-in-state, and
				// before the commit, so a semantic failure undoes the removal.
				objectFlowState.ensureWellFormed();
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

/*
 * Goes through the selected objects of the current diagram editor inside a store transaction,
 * picking out mind map topic presentations, and then commits. iconIndex is set from a decimal
 * string.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.EntityStore;

/**
 * マインドマップ要素、またはトピック要素にぶら下がっているマインドマップアイコンを削除するコマンド。
 * 
 */
public class RemoveMMIconCommand extends BaseCommand {

	private int iconIndex = 0; //アイコンインデックス

	/*
	 * アイコンインデックスのセット
	 */
	public void setIconIndex(String val) {
		// A null string keeps the previous index, which is 0 at first.
		if (val != null) {
			// A string that is not a valid integer throws NumberFormatException to the caller.
			iconIndex = new Integer(val).intValue();
		}
	}

	/**
	 * 処理を行います。
	 */
	public void execute() {

		try {
			EntityStore store =
				AppContext
					.projectController
					.getCurrentProject()
					.doc;
			Object[] selectedObjs =
				AppContext
					.currentProject
					.getDiagramEditor()
					.getSelectedObjects();
			// With nothing selected, no transaction is started.
			if (selectedObjs == null || selectedObjs.length == 0) {
				return;
			}

			try {
				store.beginTransaction();
				for (int i = 0;
					i < selectedObjs.length;
					i++) {
					// Every selected object must be an ElementUserObject, or the cast throws and
					// the transaction is rolled back.
					ElementUserObject o =
						(ElementUserObject) selectedObjs[i];
					IUPresentation p =
						o.getPresentation();
					if (p instanceof IMMTopicPresentation) {
						IMMTopicPresentation tp =
							(IMMTopicPresentation) p;
					}
				}
				store.commitTransaction();
			} catch (BadTransactionException e2) {
				AppLog.logException(e2);
				store.rollbackTransaction();
			} catch (ClassCastException e3) {
				AppLog.logException(e3);
				store.rollbackTransaction();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}

	}

} /* end of class */

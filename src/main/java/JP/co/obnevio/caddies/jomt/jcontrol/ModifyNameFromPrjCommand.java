/*
 * Commits the name pending in the view holder to the element selected there, in one transaction on
 * the current project's store. The name is set through the store-bound simple-model wrapper. The
 * element and then its namespace are checked for well-formedness, and a rule violation is reported
 * under "uml" and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

public class ModifyNameFromPrjCommand extends BaseCommand {

	/**
	 * カレントプロジェクトにて行った名前の変更を確定する
	 */
	public void execute() {
            EntityStore doc = AppContext.projectController.getCurrent().doc;
		try {
			Object obj = AppContext.viewHolder.getSelectedElement();
			// With no selection there is nothing to rename, so the command ends before a
			// transaction is opened.
			if (obj == null) { return; }

			UModelElement elemnt = null;
			if (obj instanceof UModelElement) {
				elemnt = (UModelElement) obj;
			}

			Object name = AppContext.viewHolder.getPendingName();
			if (name == null) { return; }
			try {
				doc.beginTransaction();
                SimpleUmlUtil.setEntityStore(doc);
				SimpleUmlUtil.getSimpleUml(elemnt).setName((String)name);
                elemnt.ensureWellFormed();
                // Both checks run before the commit, so an UMLSemanticsException from either one
                // rolls the whole rename back.
                elemnt.getNamespace().ensureWellFormed();
                doc.commitTransaction();
            } catch(UMLSemanticsException e) {
                String msg = e.getMessage();
                AppLog.reportError("uml", msg);
                doc.rollbackTransaction();
            }
            catch(BadTransactionException bt) {
				AppLog.logException(bt);
				doc.rollbackTransaction();
            }
            finally {
                // Editing mode is cleared whether the rename committed or was rolled back.
                AppContext.viewHolder.setEditing(false);
            }
		}
		catch (Exception ex) {
			AppLog.logException(ex);
		}

	}

}

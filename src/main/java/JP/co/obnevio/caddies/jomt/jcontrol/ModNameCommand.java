/*
 * Renames one model element through its SimpleUml wrapper inside a single store transaction, using
 * the public target and newName fields the caller sets before execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

public class ModNameCommand extends BaseCommand {
	
	// Parameter
	public UModelElement target = null;
	public String newName = null;
	
    public void execute() {
        try {
            EntityStore store = AppContext.projectController.getProject().doc;
            // Runs before the null check, so the helper's store is replaced even when nothing is
            // renamed.
            SimpleUmlUtil.setEntityStore(store);
            if (store == null || target == null || newName == null) {
            	return;
            }
            try {
                store.beginTransaction();
                // A BadTransactionException rolls back; any other exception is only logged by the
                // outer catch.
                SimpleUmlUtil.getSimpleUml(target).setName(newName);
                store.commitTransaction();
            } catch (BadTransactionException x) {
            	AppLog.logException(x);
                store.rollbackTransaction();
            } finally {
            }
        } catch (Exception ex) {
        	AppLog.logException(ex);
        }
    }
}

/*
 * Sets the visibility of one operation inside a store transaction by wrapping it in a
 * SimpleOperation bound to the current store. The caller sets the public operation and visibility
 * fields first. A null field or a missing store makes execute return without any change.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ErrorReporter;
import unnamed.EntityStore;

public class ModOperationVisibilityCommand extends BaseCommand {
	
	// Parameter
	public UOperation operation = null;
	public UVisibilityKind visibility = null;
	
    public void execute() {
        try {
            EntityStore store = AppContext.projectController.getProject().doc;
            if (store == null || operation == null || visibility == null) {
            	return;
            }
            try {
                store.beginTransaction();
                // Both the wrapper creation and the visibility change happen inside the
                // transaction, so a BadTransactionException from either step is logged and rolled
                // back.
                SimpleOperation so = new SimpleOperation(store, operation);
                so.setVisibility(visibility);
                store.commitTransaction();
            } catch (BadTransactionException x) {
            	ErrorReporter.debugPrint("ModOperationVisibilityCommand#execute() : bad transaction");
            	AppLog.logException(x);
                store.rollbackTransaction();
            } finally {
            }
        } catch (Exception ex) {
        	AppLog.logException(ex);
        }
    }
}

/*
 * setHyperlink must come before execute, which hands the hyperlink to HyperlinkUtil.storeHyperlink
 * between beginTransaction and commitTransaction on the current project's store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.HyperlinkUtil;

/**
 * Adds a hyperlink to its owner inside one transaction; does nothing when no hyperlink is set.
 */
public class AddHyperlinkCommand extends BaseCommand {

    private Hyperlink hyperlink;

    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void execute() {
        if (hyperlink == null) {
            return;
        }
        // The store is looked up at execute time, so the hyperlink goes into whichever project is
        // current then.
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            HyperlinkUtil.storeHyperlink(hyperlink);
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }
}

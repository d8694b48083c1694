/*
 * Replaces the hyperlink at a given index with the hyperlink set on this command, inside a
 * transaction on the current project's document. setHyperlink and setIndex are expected before
 * execute; with no hyperlink set, execute does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.HyperlinkUtil;

public class UpdateHyperlinkCommand extends BaseCommand{
    //////////////////////////////////////////////////////////////////
    // Private vars.

    private Hyperlink hyperlink;
    private int index;

    //////////////////////////////////////////////////////////////////
    // Methods.

    public void execute(){
         EntityStore doc = AppContext.projectController.getCurrentProject().doc;

         try{
             try{
                if(hyperlink != null){
                    // Begin, apply and commit form one unit; any failure caught below rolls the
                    // whole update back.
                    doc.beginTransaction();

                    applyHyperlink();

                    doc.commitTransaction();

                    onUpdated();

                    return;
                }
             }
             catch(UMLSemanticsException ex){
                 // A semantic rejection is rolled back silently, with no log entry, unlike the
                 // other failures.
                 doc.rollbackTransaction();
                 return;
             }
             catch(BadTransactionException ex){
                 AppLog.logException(ex);
                 doc.rollbackTransaction();
                 return;
             }
             catch(RuntimeException ex){
                 AppLog.logException(ex);
                 doc.rollbackTransaction();
                 return;
             }
         }
         catch(Exception ex){
             // Logs whatever escapes the inner handlers, such as an exception thrown while rolling
             // back.
             AppLog.logException(ex);
         }
    }

    private void applyHyperlink(){
        // index selects which hyperlink the utility replaces; it stays 0 if setIndex was never
        // called.
        HyperlinkUtil.updateHyperlink(hyperlink,index);
    }

    private void onUpdated(){
    }

    public void setHyperlink(Hyperlink hyperlink){
        this.hyperlink = hyperlink;
    }

    public void setIndex(int index){
        this.index = index;
    }
}

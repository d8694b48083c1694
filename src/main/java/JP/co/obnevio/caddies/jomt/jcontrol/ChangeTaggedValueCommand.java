/*
 * Sets a new tag and/or value on one UML tagged value, inside a transaction on the current
 * project's entity store. setTaggedValue must be called before execute. A null tag or value leaves
 * that part unchanged, and if both are null execute does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * タグ値を変更するコマンドです。
 *
 */
public class ChangeTaggedValueCommand extends BaseCommand {

    private UTaggedValue taggedValue;
    private String tag;
    private String value;

    /**
     * The tagged value to change and its new tag and value; a null tag or value is left as it is.
     */
    public void setTaggedValue(UTaggedValue taggedValue, String tag, String value) {
        this.taggedValue = taggedValue;
        this.tag = tag;
        this.value = value;
    }

    public void execute() {

        if (tag == null && value == null) {
            return;
        }

        // The store is fetched on each execute, so the edit goes to whichever project is current
        // at that time.
        EntityStore doc = AppContext.projectController.getCurrent().doc;
        try {
            try {
                doc.beginTransaction();
                // Edits go through the SimpleTaggedValue wrapper of the model element, not the
                // element itself.
                SimpleTaggedValue st = (SimpleTaggedValue)
                    SimpleUmlUtil.getSimpleUml(taggedValue);

                /** タグが入力されている場合は、設定する */
                if (tag != null) {
                    st.setTag(tag);
                }
                /** 値が入力されている場合、その値を設定する */
                if (value != null) {
                    st.setValue(value);
                }
                doc.commitTransaction();
            } catch (BadTransactionException bte) {
                AppLog.logException(bte);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}

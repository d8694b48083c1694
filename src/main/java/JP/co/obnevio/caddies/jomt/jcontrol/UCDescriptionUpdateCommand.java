package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Iterator;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.UseCasePrintView;

/**
 * ユースケース記述の更新コマンド。
 * <p>The description editor runs it when an edit ends: the texts of every open use case
 * description view go into their use cases as tagged values, keyed by the tags of the description
 * template. Only texts that differ from the model are written, all in one transaction.</p>
 */
public class UCDescriptionUpdateCommand extends BaseCommand {

    public void execute() {
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        boolean begun = false;
        try {
            for (Iterator it = AppContext.mainView.getPanes().iterator(); it.hasNext();) {
                Object pane = it.next();
                if (!(pane instanceof UseCasePrintView)) {
                    continue;
                }
                UUseCase useCase = ((UseCasePrintView) pane).getUseCase();
                Map values = (Map) ((UseCasePrintView) pane).getDocumentData();
                for (Iterator tags = values.keySet().iterator(); tags.hasNext();) {
                    String tag = (String) tags.next();
                    String value = values.get(tag).toString();
                    UTaggedValue stored = SimpleModelElement.getTaggedValue(useCase, tag);
                    if (value.equals(stored == null ? "" : stored.getValue().getBody())) {
                        continue;
                    }
                    if (!begun) {
                        doc.beginTransaction();
                        begun = true;
                    }
                    new SimpleModelElement(doc, useCase).setTaggedValue(tag, value);
                }
            }
            if (begun) {
                doc.commitTransaction();
            }
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

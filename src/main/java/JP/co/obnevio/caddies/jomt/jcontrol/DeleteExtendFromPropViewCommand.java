package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ModelElementPanel2;
import unnamed.UseCaseExtendPanel;

/**
 * Deletes the extends selected in the extend tab of the property view (its Delete button), with
 * their lines on the diagrams.
 */
public class DeleteExtendFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof UseCaseExtendPanel)) {
            return;
        }
        List extend = new ArrayList();
        for (Iterator it = ((UseCaseExtendPanel) panel).getSelectedExtends(); it.hasNext();) {
            extend.add(it.next());
        }
        if (extend.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            SimpleUmlUtil.setEntityStore(doc);
            for (int i = 0; i < extend.size(); i++) {
                SimpleUmlUtil.getSimpleUml((UExtend) extend.get(i)).remove();
            }
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

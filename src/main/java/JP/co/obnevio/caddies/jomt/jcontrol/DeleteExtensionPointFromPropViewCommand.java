package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ExtensionPointPanel;
import unnamed.ModelElementPanel2;

/**
 * Deletes the extension points selected in the extension point tab of the property view (its
 * Delete button); the extends that name them drop them.
 */
public class DeleteExtensionPointFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof ExtensionPointPanel)) {
            return;
        }
        List points = new ArrayList();
        Iterator it = ((ExtensionPointPanel) panel).getSelectedExtensionPoints();
        while (it.hasNext()) {
            points.add(it.next());
        }
        if (points.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            SimpleUmlUtil.setEntityStore(doc);
            for (int i = 0; i < points.size(); i++) {
                SimpleUmlUtil.getSimpleUml((UExtensionPoint) points.get(i)).remove();
            }
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}

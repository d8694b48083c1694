package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.IncludeCollection;
import unnamed.ModelElementPanel2;

/**
 * Deletes the includes selected in the include tab of the property view (its Delete button), with
 * their lines on the diagrams. The Up and Down buttons run the subclasses, which move them instead.
 */
public class DeleteIncludeFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof IncludeCollection)) {
            return;
        }
        List includes = new ArrayList();
        for (Iterator it = ((IncludeCollection) panel).getIncludes(); it.hasNext();) {
            includes.add(it.next());
        }
        if (includes.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            apply(doc, panel.getModelElement(), includes);
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        // the refreshed rows keep a moved include selected
        for (int i = 0; i < includes.size(); i++) {
            UInclude include = (UInclude) includes.get(i);
            if (doc.contains(include)) {
                ((IncludeCollection) panel).addInclude(include);
            }
        }
    }

    /**
     * Deletes the includes, inside the caller's transaction.
     * @param doc store of the project
     * @param owner use case whose include tab is shown
     * @param includes the selected includes, in table order
     */
    public void apply(EntityStore doc, UModelElement owner, List includes) {
        SimpleUmlUtil.setEntityStore(doc);
        for (int i = 0; i < includes.size(); i++) {
            SimpleUmlUtil.getSimpleUml((UInclude) includes.get(i)).remove();
        }
    }
}

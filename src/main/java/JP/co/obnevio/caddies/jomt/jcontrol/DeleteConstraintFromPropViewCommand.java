package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ConstraintPanel;
import unnamed.EntityStore;
import unnamed.ModelElementPanel2;

/**
 * Deletes the constraints selected in the constraint tab of the property view (its Delete button).
 * The Up and Down buttons run the subclasses, which move the selected constraints instead.
 */
public class DeleteConstraintFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        if (!(panel instanceof ConstraintPanel)) {
            return;
        }
        List constraints = new ArrayList();
        for (Iterator it = ((ConstraintPanel) panel).constraintIterator(); it.hasNext();) {
            constraints.add(it.next());
        }
        if (constraints.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            apply(doc, panel.getModelElement(), constraints);
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }

    /**
     * Deletes the constraints, inside the caller's transaction.
     * @param doc store of the project
     * @param owner element whose constraint tab is shown
     * @param constraints the selected constraints, in table order
     */
    public void apply(EntityStore doc, UModelElement owner, List constraints) {
        SimpleUmlUtil.setEntityStore(doc);
        for (int i = 0; i < constraints.size(); i++) {
            SimpleUmlUtil.getSimpleUml((UConstraint) constraints.get(i)).remove();
        }
    }
}

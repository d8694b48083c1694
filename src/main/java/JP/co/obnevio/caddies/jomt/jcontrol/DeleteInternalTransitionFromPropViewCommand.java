package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.InternalTransitionPanel;
import unnamed.ModelElementPanel2;
import unnamed.TransitionTablePanel;

/**
 * Deletes the internal transitions selected in the internal transition tab of the property view
 * (its Delete button). The Up and Down buttons run the subclasses, which move them instead.
 */
public class DeleteInternalTransitionFromPropViewCommand extends BaseCommand {

    public void execute() {
        ModelElementPanel2 panel = AppContext.currentProject.getToolController().getSelection()
                .getTabPanel().getCurrentPanel();
        Iterator it;
        if (panel instanceof InternalTransitionPanel) {
            it = ((InternalTransitionPanel) panel).getSelectedTransitions();
        } else if (panel instanceof TransitionTablePanel) {
            it = ((TransitionTablePanel) panel).selectedTransitions();
        } else {
            return;
        }
        List transitions = new ArrayList();
        while (it.hasNext()) {
            transitions.add(it.next());
        }
        if (transitions.isEmpty()) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            apply(doc, panel.getModelElement(), transitions);
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        // the refreshed rows keep a moved transition selected
        for (int i = 0; i < transitions.size() && panel instanceof InternalTransitionPanel; i++) {
            UTransition transition = (UTransition) transitions.get(i);
            if (doc.contains(transition)) {
                ((InternalTransitionPanel) panel).selectTransition(transition);
            }
        }
    }

    /**
     * Deletes the transitions, inside the caller's transaction.
     * @param doc store of the project
     * @param owner state whose tab is shown
     * @param transitions the selected transitions, in table order
     */
    public void apply(EntityStore doc, UModelElement owner, List transitions) {
        SimpleUmlUtil.setEntityStore(doc);
        for (int i = 0; i < transitions.size(); i++) {
            SimpleUmlUtil.getSimpleUml((UTransition) transitions.get(i)).remove();
        }
    }
}

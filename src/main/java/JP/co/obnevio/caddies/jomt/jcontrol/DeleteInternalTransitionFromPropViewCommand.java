package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.InternalTransitionPanel;
import unnamed.AbstractModelElementPanel;
import unnamed.TransitionTablePanel;

/**
 * Deletes the internal transitions selected in the internal transition tab of the property view
 * (its Delete button). The Up and Down buttons run the subclasses, which move them instead.
 */
public class DeleteInternalTransitionFromPropViewCommand
        extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        if (panel instanceof InternalTransitionPanel) {
            return ((InternalTransitionPanel) panel).getSelectedTransitions();
        }
        return panel instanceof TransitionTablePanel
            ? ((TransitionTablePanel) panel).selectedTransitions() : null;
    }

    /** The refreshed rows keep a moved transition selected. */
    protected void reselect(AbstractModelElementPanel panel, EntityStore doc, List transitions) {
        for (int i = 0; i < transitions.size() && panel instanceof InternalTransitionPanel; i++) {
            UTransition transition = (UTransition) transitions.get(i);
            if (doc.contains(transition)) {
                ((InternalTransitionPanel) panel).selectTransition(transition);
            }
        }
    }
}

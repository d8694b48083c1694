/*
 * A three-tab editor for a composite state: name, activities and internal transitions.
 * resolveElement maps a selected internal transition or state action back to the state that owns
 * it, and onElementChanged switches to the tab that matches the selected element's kind.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

public class CompositeStateTabbedPane extends ModelTabbedPane {
    /**
     * The order of these calls fixes the tab indices used in onElementChanged: 0 name, 1
     * activities, 2 internal transitions.
     */
    public CompositeStateTabbedPane() {
        addPanel(new StateNamePanel());
        addPanel(new StateActivitiesPanel());
        addPanel(new InternalTransitionPanel());
    }
    
    /**
     * Entry, then exit, then do-activity owner are checked, and the first non-null one wins;
     * otherwise the element as resolved by the superclass is returned.
     */
    public UModelElement resolveElement(UModelElement element) {
        element = super.resolveElement(element);
        
        if (element instanceof UTransition) {
            if (((UTransition) element).getInternalTransitionInv() != null) {
                return ((UTransition) element).getInternalTransitionInv();
            }
        } else if (element instanceof UAction) {
            UAction action = (UAction) element;
            if (action.getEntryInv() != null) {
                return action.getEntryInv();
            }
            if (action.getExitInv() != null) {
                return action.getExitInv();
            }
            if (action.getDoActivityInv() != null) {
                return action.getDoActivityInv();
            }
        }
        return element;
    }

    public void onElementChanged(UModelElement element) {
        // A transition that is not internal leaves the current tab selected.
        if (element instanceof UTransition) {
            if (((UTransition) element).getInternalTransitionInv() != null) {
                setSelectedIndex(2);
            }
        } else if (element instanceof UAction) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(0);
        }
    }
}

/*
 * Extends an action with an ordered list of member actions, saved under its own Hashtable key
 * after the inherited action state and restored before it.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Action sequence holding its actions in order.
 */
public class UActionSequenceImp extends UActionImp implements UActionSequence {
    public static final long serialVersionUID = 4171326597313541009L;

    public List action = new ArrayList(0);

    public List getActions() {
        return action;
    }

    /**
     * Not declared in UActionSequence, so adding needs this class; the order of calls is the order
     * of the list.
     */
    public void addActions(UAction a) {
        action.add(a);
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k50", TypeChecker.copyList(action));
    }

    public void restoreState(Hashtable h) {
        if (h.get("k50") != null) {
            action = TypeChecker.copyList((List) h.get("k50"));
        }
        super.restoreState(h);
    }

    /**
     * The copy has an action list of its own.
     */
    public Object clone() {
        UActionSequenceImp copy = (UActionSequenceImp) super.clone();
        // A shallow copy: both sequences list the same action objects.
        copy.action = new ArrayList(action);
        return copy;
    }
}

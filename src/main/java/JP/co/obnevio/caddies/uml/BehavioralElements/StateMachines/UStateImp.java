/*
 * State vertex with three optional actions, lists of internal transitions and deferrable events,
 * and back-references from classifiers in state. Each mutator updates one field and then calls
 * setChanged. storeState and restoreState carry all six fields through a Hashtable. clone gives
 * the copy its own action and list objects. addOwnedParts builds one owned set, which feeds the
 * XMI subset, the merge subset and the backward survive-together walk.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * State. It owns its entry, exit and do actions, its internal transitions and its deferrable
 * events; the inverse links on those are set by the callers.
 */
public class UStateImp extends UStateVertexImp implements UState {

    public static final long serialVersionUID = 7784532213459470188L;

    public UAction entry = null;
    public UAction exit = null;
    public UAction doActivity = null;
    /**
     * Each add appends without a duplicate check, and each remove passes the element to
     * List.remove.
     */
    public List internalTransition = new ArrayList(0);
    public List deferrableEvent = new ArrayList(0);
    /**
     * These back-references are never part of the owned set, so the XMI, merge and
     * survive-together walks skip them, and clone starts the copy with an empty list.
     */
    public List inStateInv = new ArrayList(0);

    public UAction getEntry() {
        return entry;
    }

    public void setEntry(UAction entry) {
        this.entry = entry;
        setChanged();
    }

    public UAction getExit() {
        return exit;
    }

    public void setExit(UAction exit) {
        this.exit = exit;
        setChanged();
    }

    public UAction getDoActivity() {
        return doActivity;
    }

    public void setDoActivity(UAction doActivity) {
        this.doActivity = doActivity;
        setChanged();
    }

    public List getInternalTransition() {
        return internalTransition;
    }

    public void addInternalTransition(UTransition transition) {
        internalTransition.add(transition);
        setChanged();
    }

    public void removeInternalTransition(UTransition transition) {
        internalTransition.remove(transition);
        setChanged();
    }

    public List getDeferrableEvents() {
        return deferrableEvent;
    }

    public void addDeferrableEvent(UEvent event) {
        deferrableEvent.add(event);
        setChanged();
    }

    public void removeDeferrableEvent(UEvent event) {
        deferrableEvent.remove(event);
        setChanged();
    }

    public List getInStatesInv() {
        return inStateInv;
    }

    public void addInStateInv(UClassifierInState classifierInState) {
        inStateInv.add(classifierInState);
        setChanged();
    }

    /**
     * Drops every back-reference at once; no method removes a single entry.
     */
    public void removeAllInStateInv() {
        inStateInv.clear();
        setChanged();
    }

    /**
     * The three actions are written with a Boolean flag beside each, so restoreState can set them
     * back to null.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (entry != null) {
            h.put("e53", entry);
        }
        h.put("i53", Boolean.valueOf(entry != null));
        if (exit != null) {
            h.put("e54", exit);
        }
        h.put("i54", Boolean.valueOf(exit != null));
        if (doActivity != null) {
            h.put("d55", doActivity);
        }
        h.put("i55", Boolean.valueOf(doActivity != null));
        // The lists are written without flags, and restoreState replaces a list only when its key
        // holds a non-null value.
        h.put("i56", TypeChecker.copyList(internalTransition));
        h.put("d57", TypeChecker.copyList(deferrableEvent));
        h.put("i58", TypeChecker.copyList(inStateInv));
    }

    /**
     * For each action, a stored value is applied and then a FALSE flag clears it. A table from a
     * state whose exit was null therefore resets exit even if this state has one. The lists
     * follow, and the superclass is restored last.
     */
    public void restoreState(Hashtable h) {
        if (h.get("e53") != null) {
            entry = (UAction) h.get("e53");
        }
        if (Boolean.FALSE.equals(h.get("i53"))) {
            entry = null;
        }
        if (h.get("e54") != null) {
            exit = (UAction) h.get("e54");
        }
        if (Boolean.FALSE.equals(h.get("i54"))) {
            exit = null;
        }
        if (h.get("d55") != null) {
            doActivity = (UAction) h.get("d55");
        }
        if (Boolean.FALSE.equals(h.get("i55"))) {
            doActivity = null;
        }
        List tmp = (List) h.get("i56");
        if (tmp != null) {
            internalTransition = TypeChecker.copyList(tmp);
        }
        tmp = (List) h.get("d57");
        if (tmp != null) {
            deferrableEvent = TypeChecker.copyList(tmp);
        }
        tmp = (List) h.get("i58");
        if (tmp != null) {
            inStateInv = TypeChecker.copyList(tmp);
        }
        super.restoreState(h);
    }

    /**
     * The copy gets copies of the actions, internal transitions and deferrable events, which the
     * paste then links to it; it is named by no classifier in state.
     */
    public Object clone() {
        // For example, a state with an entry action, no exit and two internal transitions gives a
        // copy with its own clone of the entry and a new two-element list of transition clones;
        // the null checks skip the exit.
        UStateImp copy = (UStateImp) super.clone();
        if (entry != null) {
            copy.entry = (UAction) entry.clone();
        }
        if (exit != null) {
            copy.exit = (UAction) exit.clone();
        }
        if (doActivity != null) {
            copy.doActivity = (UAction) doActivity.clone();
        }
        // A fresh ArrayList is built for the copy, so adding to or removing from one state's list
        // never affects the other's.
        copy.internalTransition = new ArrayList(internalTransition.size());
        for (int i = 0; i < internalTransition.size(); i++) {
            copy.internalTransition.add(((UTransition) internalTransition.get(i)).clone());
        }
        copy.deferrableEvent = new ArrayList(deferrableEvent.size());
        for (int i = 0; i < deferrableEvent.size(); i++) {
            copy.deferrableEvent.add(((UEvent) deferrableEvent.get(i)).clone());
        }
        copy.inStateInv = new ArrayList(0);
        return copy;
    }

    public List getXMISubset() {
        // The XMI subset of a state therefore includes its set actions, internal transitions and
        // deferrable events.
        List r = super.getXMISubset();
        addOwnedParts(r);
        return r;
    }

    public List getMergeSubset() {
        // The same owned parts go into the merge subset, so they are merged along with the state.
        List r = super.getMergeSubset();
        addOwnedParts(r);
        return r;
    }

    /**
     * Backward, the actions, internal transitions and deferrable events go with the state.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        // When walking forward, tmp stays empty and only the superclass's elements are added.
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        if (!forward) {
            addOwnedParts(tmp);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    /**
     * Adds the actions that are set, the internal transitions and the deferrable events.
     */
    private void addOwnedParts(List list) {
        // Order is entry, exit, do activity, then the internal transitions, then the deferrable
        // events; actions that are null are skipped.
        if (entry != null) {
            list.add(entry);
        }
        if (exit != null) {
            list.add(exit);
        }
        if (doActivity != null) {
            list.add(doActivity);
        }
        list.addAll(internalTransition);
        list.addAll(deferrableEvent);
    }

    public String getSearchableTypeString() {
        return "State";
    }
}

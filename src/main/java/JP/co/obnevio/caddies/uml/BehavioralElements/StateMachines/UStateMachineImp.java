package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * State machine. Only this side of each link is kept here: the callers (the SimpleUML classes)
 * set the other side.
 */
public class UStateMachineImp extends UModelElementImp implements UStateMachine {

    public static final long serialVersionUID = 4205330829174636573L;

    public UModelElement context = null;
    public UState top = null;
    public List transition = new ArrayList(0);
    public List submachineState = new ArrayList(0);
    public UDiagram diagram = null;

    public UModelElement getContext() {
        return context;
    }

    public void setContext(UModelElement context) {
        this.context = context;
        setChanged();
    }

    public UState getTop() {
        return top;
    }

    public void setTop(UState top) {
        this.top = top;
        setChanged();
    }

    public List getTransitions() {
        return transition;
    }

    public void addTransition(UTransition t) {
        transition.add(t);
        setChanged();
    }

    public void removeTransition(UTransition t) {
        transition.remove(t);
        setChanged();
    }

    public void removeAllTransitions() {
        transition.clear();
        setChanged();
    }

    public List getSubmahinceInvs() {
        return submachineState;
    }

    public void addSubmahinceInv(USubmachineState state) {
        submachineState.add(state);
        setChanged();
    }

    public void removeSubmahinceInv(USubmachineState state) {
        submachineState.remove(state);
        setChanged();
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
        setChanged();
    }

    /**
     * Each reference that may be null is written with a Boolean flag beside it, so restoreState
     * can tell a null reference from one that was not stored.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (context != null) {
            h.put("c72", context);
        }
        h.put("i72", Boolean.valueOf(context != null));
        if (top != null) {
            h.put("t73", top);
        }
        h.put("i73", Boolean.valueOf(top != null));
        if (diagram != null) {
            h.put("d76", diagram);
        }
        h.put("i76", Boolean.valueOf(diagram != null));
        h.put("t74", TypeChecker.copyList(transition));
        h.put("s75", TypeChecker.copyList(submachineState));
    }

    /**
     * A key missing from the table keeps the current value; a FALSE flag sets the reference to
     * null.
     */
    public void restoreState(Hashtable h) {
        if (h.get("c72") != null) {
            context = (UModelElement) h.get("c72");
        }
        if (Boolean.FALSE.equals(h.get("i72"))) {
            context = null;
        }
        if (h.get("t73") != null) {
            top = (UState) h.get("t73");
        }
        if (Boolean.FALSE.equals(h.get("i73"))) {
            top = null;
        }
        if (h.get("d76") != null) {
            diagram = (UDiagram) h.get("d76");
        }
        if (Boolean.FALSE.equals(h.get("i76"))) {
            diagram = null;
        }
        List tmp = (List) h.get("t74");
        if (tmp != null) {
            transition = TypeChecker.copyList(tmp);
        }
        tmp = (List) h.get("s75");
        if (tmp != null) {
            submachineState = TypeChecker.copyList(tmp);
        }
        super.restoreState(h);
    }

    /**
     * The copy keeps context and diagram but holds no top state, transitions or submachine states.
     */
    public Object clone() {
        UStateMachineImp copy = (UStateMachineImp) super.clone();
        copy.top = null;
        copy.transition = new ArrayList(0);
        copy.submachineState = new ArrayList(0);
        return copy;
    }

    /**
     * A state machine lies in the namespace of its context.
     */
    public UElement getXMINamespace() {
        return context;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        r.add(context);
        return r;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        if (top != null) {
            r.add(top);
        }
        r.addAll(transition);
        if (diagram != null) {
            r.add(diagram);
        }
        return r;
    }

    public List getMergeSubset() {
        List r = super.getMergeSubset();
        if (top != null) {
            r.add(top);
        }
        r.addAll(transition);
        return r;
    }

    /**
     * Forward, the machine needs its context; backward, its top state, transitions and diagram
     * go with it.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        if (forward) {
            if (context != null) {
                tmp.add(context);
            }
        } else {
            if (top != null) {
                tmp.add(top);
            }
            tmp.addAll(transition);
            if (diagram != null) {
                tmp.add(diagram);
            }
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    public String getSearchableTypeString() {
        return "StateMachine";
    }
}

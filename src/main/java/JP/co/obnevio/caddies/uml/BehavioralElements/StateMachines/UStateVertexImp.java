package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * State vertex. The transition and the composite state on the other side of each link are set by
 * the callers.
 */
public class UStateVertexImp extends UModelElementImp implements UStateVertex {

    public static final long serialVersionUID = -3541771463812734270L;

    public UCompositeState container = null;
    public List outgoing = new ArrayList(0);
    public List incoming = new ArrayList(0);

    public UCompositeState getContainer() {
        return container;
    }

    public void setContainer(UCompositeState container) {
        this.container = container;
        setChanged();
    }

    public List getOutgoings() {
        return outgoing;
    }

    public void addOutgoing(UTransition transition) {
        outgoing.add(transition);
        setChanged();
    }

    public void removeOutgoing(UTransition transition) {
        outgoing.remove(transition);
        setChanged();
    }

    public void removeAllOutgoings() {
        outgoing.clear();
        setChanged();
    }

    public List getIncomings() {
        return incoming;
    }

    public void addIncoming(UTransition transition) {
        incoming.add(transition);
        setChanged();
    }

    public void removeIncoming(UTransition transition) {
        incoming.remove(transition);
        setChanged();
    }

    public void removeAllIncomings() {
        incoming.clear();
        setChanged();
    }

    /**
     * The container is written with a Boolean flag beside it, so restoreState can set it back to
     * null.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (container != null) {
            h.put("c50", container);
        }
        h.put("i50", Boolean.valueOf(container != null));
        h.put("o51", TypeChecker.copyList(outgoing));
        h.put("i52", TypeChecker.copyList(incoming));
    }

    public void restoreState(Hashtable h) {
        if (h.get("c50") != null) {
            container = (UCompositeState) h.get("c50");
        }
        if (Boolean.FALSE.equals(h.get("i50"))) {
            container = null;
        }
        List tmp = (List) h.get("o51");
        if (tmp != null) {
            outgoing = TypeChecker.copyList(tmp);
        }
        tmp = (List) h.get("i52");
        if (tmp != null) {
            incoming = TypeChecker.copyList(tmp);
        }
        super.restoreState(h);
    }

    /**
     * The copy keeps the container but has no transitions; the paste links it anew.
     */
    public Object clone() {
        UStateVertexImp copy = (UStateVertexImp) super.clone();
        copy.outgoing = new ArrayList(0);
        copy.incoming = new ArrayList(0);
        return copy;
    }

    /**
     * A vertex lies in its container; the top state has none.
     */
    public UElement getXMINamespace() {
        return container;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        r.add(container);
        return r;
    }

    /**
     * Forward, the vertex needs its container; backward, its transitions go with it.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        if (forward) {
            if (container != null) {
                tmp.add(container);
            }
        } else {
            tmp.addAll(outgoing);
            tmp.addAll(incoming);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }
}

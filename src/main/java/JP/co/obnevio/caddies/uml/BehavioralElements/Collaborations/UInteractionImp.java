package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Interaction holding its messages and the collaboration that is its context.
 */
public class UInteractionImp extends UModelElementImp implements UInteraction {
    public static final long serialVersionUID = -1866475236419006712L;

    public UCollaboration context = null;
    public List message = new ArrayList(0);

    public UCollaboration getContext() {
        return context;
    }

    public void setContext(UCollaboration context) {
        this.context = context;
        setChanged();
    }

    public List getMessages() {
        return message;
    }

    public void addMessage(UMessage m) {
        message.add(m);
        setChanged();
    }

    public void removeMessage(UMessage m) {
        message.remove(m);
        setChanged();
    }

    public void removeAllMessages() {
        message.clear();
        setChanged();
    }

    /**
     * A null context is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k9", context != null ? (Object) context : Boolean.FALSE);
        h.put("k10", TypeChecker.copyList(message));
    }

    public void restoreState(Hashtable h) {
        if (h.get("k9") != null) {
            Object o = h.get("k9");
            context = o instanceof UCollaboration ? (UCollaboration) o : null;
        }
        if (h.get("k10") != null) {
            message = TypeChecker.copyList((List) h.get("k10"));
        }
        super.restoreState(h);
    }

    public UElement getXMINamespace() {
        return context;
    }

    /**
     * The copy has a message list of its own.
     */
    public Object clone() {
        UInteractionImp copy = (UInteractionImp) super.clone();
        copy.message = new ArrayList(message);
        return copy;
    }

    /**
     * The messages are merged along with it.
     */
    public List getMergeSubset() {
        List subset = super.getMergeSubset();
        subset.addAll(message);
        return subset;
    }

    /**
     * The messages go with it into the XMI output.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        subset.addAll(message);
        return subset;
    }

    /**
     * The messages are kept or removed together with it.
     */
    public List getSurviveTogetherElements(boolean toDelete, List elements) {
        super.getSurviveTogetherElements(toDelete, elements);
        List parts = new ArrayList();
        parts.addAll(message);
        addSubElementsIntoSurviveTogetherElements(toDelete, elements, parts);
        return elements;
    }
}

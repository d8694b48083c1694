package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Link holding its association, its link ends (connections) and the instance that owns it.
 */
public class ULinkImp extends UModelElementImp implements ULink {
    public static final long serialVersionUID = 3279140893318271405L;

    public UAssociation association = null;
    public List connection = new ArrayList(2);
    public UInstance owner = null;

    public UAssociation getAssociation() {
        return association;
    }

    public void setAssociation(UAssociation association) {
        this.association = association;
        setChanged();
    }

    public List getConnections() {
        return connection;
    }

    /**
     * @return the end at the index, or null when the link has fewer ends, as when its creation
     *         was undone
     */
    public ULinkEnd getConnection(int index) {
        if (connection.size() > index) {
            return (ULinkEnd) connection.get(index);
        }
        return null;
    }

    public void addConnection(ULinkEnd end) {
        connection.add(end);
        setChanged();
    }

    public UInstance getOwner() {
        return owner;
    }

    public void setOwner(UInstance owner) {
        this.owner = owner;
        setChanged();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k28", association != null ? (Object) association : Boolean.FALSE);
        h.put("k29", TypeChecker.copyList(connection));
        h.put("k30", owner != null ? (Object) owner : Boolean.FALSE);
    }

    public void restoreState(Hashtable h) {
        if (h.get("k28") != null) {
            Object o = h.get("k28");
            association = o instanceof UAssociation ? (UAssociation) o : null;
        }
        if (h.get("k29") != null) {
            connection = TypeChecker.copyList((List) h.get("k29"));
        }
        if (h.get("k30") != null) {
            Object o = h.get("k30");
            owner = o instanceof UInstance ? (UInstance) o : null;
        }
        super.restoreState(h);
    }

    /**
     * The copy gets copies of the link ends, which are pointed at it when it is linked again.
     */
    public Object clone() {
        ULinkImp copy = (ULinkImp) super.clone();
        copy.connection = DrawingUtil.cloneObservables(connection);
        return copy;
    }

    /**
     * The link ends go with it into the XMI output.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        subset.addAll(connection);
        return subset;
    }

    /**
     * The link ends are kept or removed together with it.
     */
    public List getSurviveTogetherElements(boolean toDelete, List elements) {
        super.getSurviveTogetherElements(toDelete, elements);
        List parts = new ArrayList();
        parts.addAll(connection);
        addSubElementsIntoSurviveTogetherElements(toDelete, elements, parts);
        return elements;
    }
}

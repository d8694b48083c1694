package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Association role holding its base association, its multiplicity, its conforming links and the
 * messages sent over it.
 */
public class UAssociationRoleImp extends UAssociationImp implements UAssociationRole {
    public static final long serialVersionUID = -3045912236412708837L;

    public UAssociation base = null;
    public UMultiplicity multiplicity = null;
    public List conformingLink = new ArrayList(0);
    public List message = new ArrayList(0);

    public UAssociation getBase() {
        return base;
    }

    public void setBase(UAssociation base) {
        this.base = base;
        setChanged();
    }

    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    public void setMultiplicity(UMultiplicity multiplicity) {
        this.multiplicity = multiplicity;
        setChanged();
    }

    public List getConformingLinks() {
        return conformingLink;
    }

    public void addConformingLink(ULink link) {
        conformingLink.add(link);
        setChanged();
    }

    /**
     * Returns the live list, so changes made through it bypass setChanged.
     */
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
     * True when both ends connect the same classifier role.
     */
    public boolean isSelfAssociationRole() {
        // Only the first two connections are compared; any further ends are ignored.
        List ends = getConnections();
        if (ends.size() < 2) {
            return false;
        }
        UAssociationEnd first = (UAssociationEnd) ends.get(0);
        UAssociationEnd second = (UAssociationEnd) ends.get(1);
        // Types are compared by identity and a null first type gives false: ends typed A and A
        // give true, A and B give false, null and null give false.
        return first.getType() != null && first.getType() == second.getType();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Every key is always written, so on restore a null reference can be told apart from an
        // absent key.
        h.put("k51", base != null ? (Object) base : Boolean.FALSE);
        h.put("k52", multiplicity != null ? (Object) multiplicity : Boolean.FALSE);
        h.put("k53", TypeChecker.copyList(conformingLink));
        h.put("k54", TypeChecker.copyList(message));
    }

    public void restoreState(Hashtable h) {
        // A missing key keeps the field; a stored FALSE fails the instanceof test and restores
        // null.
        if (h.get("k51") != null) {
            Object o = h.get("k51");
            base = o instanceof UAssociation ? (UAssociation) o : null;
        }
        if (h.get("k52") != null) {
            Object o = h.get("k52");
            multiplicity = o instanceof UMultiplicity ? (UMultiplicity) o : null;
        }
        if (h.get("k53") != null) {
            conformingLink = TypeChecker.copyList((List) h.get("k53"));
        }
        if (h.get("k54") != null) {
            message = TypeChecker.copyList((List) h.get("k54"));
        }
        super.restoreState(h);
    }

    /**
     * The copy carries no messages; they are linked again when copied.
     */
    public Object clone() {
        UAssociationRoleImp copy = (UAssociationRoleImp) super.clone();
        // The copy's conforming-link list is a new list holding the same entries.
        copy.conformingLink = new ArrayList(conformingLink);
        copy.message = new ArrayList(0);
        return copy;
    }
}

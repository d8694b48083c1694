/*
 * Keeps a classifier role's base, multiplicity and five element lists, and each mutator calls
 * setChanged after its change. storeState writes the superclass entries first, then the two
 * references as themselves or Boolean.FALSE and the lists through TypeChecker.copyList under keys
 * k11 to k17. restoreState reads the same keys back before restoring the superclass. clone gives
 * the copy its own lists, keeping features, contents and conforming instances but leaving both
 * message lists empty.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Classifier role holding its base classifier, its multiplicity and the messages it sends
 * (senderInv) and receives (receiverInv).
 */
public class UClassifierRoleImp extends UClassifierImp implements UClassifierRole {
    public static final long serialVersionUID = 2870617640934487734L;

    public UClassifier base = null;
    public UMultiplicity multiplicity = null;
    public List availableFeature = new ArrayList(0);
    public List availableContents = new ArrayList(0);
    public List conformingInstance = new ArrayList(0);
    /**
     * ArrayList allows duplicates, so adding a message that is already present lists it twice.
     */
    public List senderInv = new ArrayList(0);
    public List receiverInv = new ArrayList(0);

    public UClassifier getBase() {
        return base;
    }

    public void setBase(UClassifier base) {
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

    /**
     * Getters return the live lists, so changes made through them bypass setChanged.
     */
    public List getAvailableFeatures() {
        return availableFeature;
    }

    public void addAvailableFeature(UFeature feature) {
        availableFeature.add(feature);
        setChanged();
    }

    public List getAvailableContents() {
        return availableContents;
    }

    public void addAvailableContent(UModelElement element) {
        availableContents.add(element);
        setChanged();
    }

    public List getConformingInstance() {
        return conformingInstance;
    }

    public void addConformingInstance(UInstance instance) {
        conformingInstance.add(instance);
        setChanged();
    }

    public List getSenderInvs() {
        return senderInv;
    }

    public void addSenderInv(UMessage message) {
        senderInv.add(message);
        setChanged();
    }

    public void removeSenderInv(UMessage message) {
        // Removes only the first entry equal to the message, and calls setChanged even when
        // nothing matched.
        senderInv.remove(message);
        setChanged();
    }

    public void removeAllSenderInvs() {
        senderInv.clear();
        setChanged();
    }

    public List getReceiverInvs() {
        return receiverInv;
    }

    public void addReceiverInv(UMessage message) {
        receiverInv.add(message);
        setChanged();
    }

    public void removeReceiverInv(UMessage message) {
        receiverInv.remove(message);
        setChanged();
    }

    public void removeAllReceiverInvs() {
        receiverInv.clear();
        setChanged();
    }

    /**
     * A null base or multiplicity is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Base and multiplicity always get an entry, so on restore a null is distinguishable from
        // a missing key.
        h.put("k11", base != null ? (Object) base : Boolean.FALSE);
        h.put("k12", multiplicity != null ? (Object) multiplicity : Boolean.FALSE);
        h.put("k13", TypeChecker.copyList(availableFeature));
        h.put("k14", TypeChecker.copyList(availableContents));
        h.put("k15", TypeChecker.copyList(conformingInstance));
        h.put("k16", TypeChecker.copyList(senderInv));
        h.put("k17", TypeChecker.copyList(receiverInv));
    }

    public void restoreState(Hashtable h) {
        // If the key is present, a FALSE marker fails the instanceof test and yields null while
        // any classifier is taken as is; if the key is absent, the field keeps its value.
        if (h.get("k11") != null) {
            Object o = h.get("k11");
            base = o instanceof UClassifier ? (UClassifier) o : null;
        }
        if (h.get("k12") != null) {
            Object o = h.get("k12");
            multiplicity = o instanceof UMultiplicity ? (UMultiplicity) o : null;
        }
        // Lists are replaced only when their key is present; an empty stored list still replaces
        // the current one, since only absence is skipped.
        if (h.get("k13") != null) {
            availableFeature = TypeChecker.copyList((List) h.get("k13"));
        }
        if (h.get("k14") != null) {
            availableContents = TypeChecker.copyList((List) h.get("k14"));
        }
        if (h.get("k15") != null) {
            conformingInstance = TypeChecker.copyList((List) h.get("k15"));
        }
        if (h.get("k16") != null) {
            senderInv = TypeChecker.copyList((List) h.get("k16"));
        }
        if (h.get("k17") != null) {
            receiverInv = TypeChecker.copyList((List) h.get("k17"));
        }
        // The superclass is restored last, after all role fields.
        super.restoreState(h);
    }

    /**
     * The copy has lists of its own and no messages yet; they are linked again when copied.
     */
    public Object clone() {
        UClassifierRoleImp copy = (UClassifierRoleImp) super.clone();
        // New lists holding the same entries, so adds on the copy do not reach this role's lists.
        copy.availableFeature = new ArrayList(availableFeature);
        copy.availableContents = new ArrayList(availableContents);
        copy.conformingInstance = new ArrayList(conformingInstance);
        copy.senderInv = new ArrayList(0);
        copy.receiverInv = new ArrayList(0);
        return copy;
    }
}

/*
 * Keeps the parts of an instance in five lists and two single references, all public fields.
 * Changes go through add, remove and set methods that call setChanged, while the getters hand out
 * the live lists. storeState saves each list and reference under its own Hashtable key after the
 * superclass state; restoreState reads back only the keys that are present, then restores the
 * superclass. Slots are handled together with the instance: clone copies them, and they join it in
 * XMI output and in keep-or-delete decisions.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Instance holding its classifiers, slots, link ends, owned instances and links, its owner and
 * the component instance it resides in. Setters mark the element changed.
 */
public class UInstanceImp extends UModelElementImp implements UInstance {
    public static final long serialVersionUID = -4404437766470392201L;

    /**
     * Initial capacity 1 only sizes the list; more classifiers can be added.
     */
    public List classifier = new ArrayList(1);
    public List linkEnd = new ArrayList(0);
    public List slot = new ArrayList(0);
    public List ownedInstance = new ArrayList(0);
    public List ownedLink = new ArrayList(0);
    public UInstance owner = null;
    public UComponentInstance componentInstance = null;

    /**
     * Returns the stored list itself, so callers that modify it skip setChanged; the other list
     * getters behave the same way.
     */
    public List getAllClassifiers() {
        return classifier;
    }

    public void addClassifier(UClassifier c) {
        classifier.add(c);
        setChanged();
    }

    public void removeAllClassifier() {
        classifier.clear();
        setChanged();
    }

    public List getAllLinkEnds() {
        return linkEnd;
    }

    public void addLinkEnd(ULinkEnd end) {
        linkEnd.add(end);
        setChanged();
    }

    /**
     * List.remove drops the first equal element only and changes nothing if the end is absent, yet
     * setChanged is still called in both cases.
     */
    public void removeLinkEnd(ULinkEnd end) {
        linkEnd.remove(end);
        setChanged();
    }

    public void removeAllLinkEnds() {
        linkEnd.clear();
        setChanged();
    }

    public List getAllSlots() {
        return slot;
    }

    public void addSlot(UAttributeLink s) {
        slot.add(s);
        setChanged();
    }

    public void removeSlot(UAttributeLink s) {
        slot.remove(s);
        setChanged();
    }

    public void removeAllSlots() {
        slot.clear();
        setChanged();
    }

    public List getAllOwnedInstances() {
        return ownedInstance;
    }

    public void addOwnedInstance(UInstance instance) {
        ownedInstance.add(instance);
        setChanged();
    }

    public void removeOwnedInstance(UInstance instance) {
        ownedInstance.remove(instance);
        setChanged();
    }

    public void removeAllOwnedInstances() {
        ownedInstance.clear();
        setChanged();
    }

    public List getAllOwnedLinks() {
        return ownedLink;
    }

    public void addOwnedLink(ULink link) {
        ownedLink.add(link);
        setChanged();
    }

    public void removeAllOwnedLinks() {
        ownedLink.clear();
        setChanged();
    }

    public UInstance getOwner() {
        return owner;
    }

    public void setOwner(UInstance owner) {
        this.owner = owner;
        setChanged();
    }

    public UComponentInstance getComponentInstance() {
        return componentInstance;
    }

    public void setComponentInstance(UComponentInstance componentInstance) {
        this.componentInstance = componentInstance;
        setChanged();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k18", TypeChecker.copyList(classifier));
        h.put("k19", TypeChecker.copyList(linkEnd));
        h.put("k20", TypeChecker.copyList(slot));
        h.put("k21", TypeChecker.copyList(ownedInstance));
        h.put("k22", TypeChecker.copyList(ownedLink));
        // Hashtable accepts no null values, so an absent owner or component instance is written as
        // Boolean.FALSE.
        h.put("k23", owner != null ? (Object) owner : Boolean.FALSE);
        h.put("k24", componentInstance != null ? (Object) componentInstance : Boolean.FALSE);
    }

    public void restoreState(Hashtable h) {
        // Each key is checked on its own; a table holding only some of them changes only those
        // fields and leaves the rest as they are.
        if (h.get("k18") != null) {
            classifier = TypeChecker.copyList((List) h.get("k18"));
        }
        if (h.get("k19") != null) {
            linkEnd = TypeChecker.copyList((List) h.get("k19"));
        }
        if (h.get("k20") != null) {
            slot = TypeChecker.copyList((List) h.get("k20"));
        }
        if (h.get("k21") != null) {
            ownedInstance = TypeChecker.copyList((List) h.get("k21"));
        }
        if (h.get("k22") != null) {
            ownedLink = TypeChecker.copyList((List) h.get("k22"));
        }
        if (h.get("k23") != null) {
            Object o = h.get("k23");
            // The instanceof test turns the Boolean.FALSE placeholder back into null.
            owner = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k24") != null) {
            Object o = h.get("k24");
            componentInstance = o instanceof UComponentInstance ? (UComponentInstance) o : null;
        }
        super.restoreState(h);
    }

    /**
     * The copy keeps the classifiers and gets copies of the slots. Link ends and owned elements
     * are left to be linked again.
     */
    public Object clone() {
        UInstanceImp copy = (UInstanceImp) super.clone();
        // A new list with the same classifier objects, so adding a classifier to the copy does not
        // affect the original.
        copy.classifier = new ArrayList(classifier);
        copy.slot = DrawingUtil.cloneObservables(slot);
        // The owner and component instance references are not reset here, so the copy keeps what
        // super.clone set.
        copy.linkEnd = new ArrayList(0);
        copy.ownedInstance = new ArrayList(0);
        copy.ownedLink = new ArrayList(0);
        return copy;
    }

    /**
     * The slots go with it into the XMI output.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        // Only the slots are appended, after whatever the superclass collected.
        subset.addAll(slot);
        return subset;
    }

    /**
     * The slots are kept or removed together with it.
     */
    public List getSurviveTogetherElements(boolean toDelete, List elements) {
        super.getSurviveTogetherElements(toDelete, elements);
        List parts = new ArrayList();
        parts.addAll(slot);
        // Slots are passed to the superclass helper together with toDelete, and the caller's
        // elements list, now filled, is returned.
        addSubElementsIntoSurviveTogetherElements(toDelete, elements, parts);
        return elements;
    }
}

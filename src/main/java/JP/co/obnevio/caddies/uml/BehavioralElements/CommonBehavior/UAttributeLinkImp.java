/*
 * Keeps the four references of a slot as public fields; each setter assigns one and calls
 * setChanged. storeState writes one Hashtable key per reference, using Boolean.FALSE for null
 * since Hashtable refuses null values, and restoreState reads each key back independently, turning
 * anything of the wrong type into null. Cloning duplicates the value instance and keeps the other
 * references.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * Attribute link holding its attribute, the instance that owns the slot, the value instance and
 * the link end it qualifies.
 */
public class UAttributeLinkImp extends UModelElementImp implements UAttributeLink {
    public static final long serialVersionUID = -5216011848930474107L;

    public UAttribute attribute = null;
    public UInstance instance = null;
    /**
     * value is the instance held in the slot, distinct from instance, the one that owns the slot.
     */
    public UInstance value = null;
    public ULinkEnd linkEnd = null;

    public UAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(UAttribute attribute) {
        this.attribute = attribute;
        setChanged();
    }

    public UInstance getInstance() {
        return instance;
    }

    public void setInstance(UInstance instance) {
        this.instance = instance;
        setChanged();
    }

    public UInstance getValue() {
        return value;
    }

    public void setValue(UInstance value) {
        this.value = value;
        setChanged();
    }

    public ULinkEnd getLinkEnd() {
        return linkEnd;
    }

    public void setLinkEnd(ULinkEnd linkEnd) {
        this.linkEnd = linkEnd;
        setChanged();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k36", attribute != null ? (Object) attribute : Boolean.FALSE);
        h.put("k37", instance != null ? (Object) instance : Boolean.FALSE);
        h.put("k38", value != null ? (Object) value : Boolean.FALSE);
        h.put("k39", linkEnd != null ? (Object) linkEnd : Boolean.FALSE);
    }

    public void restoreState(Hashtable h) {
        // A missing key keeps the current field; only a present key, even one holding
        // Boolean.FALSE, overwrites it.
        if (h.get("k36") != null) {
            Object o = h.get("k36");
            attribute = o instanceof UAttribute ? (UAttribute) o : null;
        }
        if (h.get("k37") != null) {
            Object o = h.get("k37");
            instance = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k38") != null) {
            Object o = h.get("k38");
            value = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k39") != null) {
            Object o = h.get("k39");
            linkEnd = o instanceof ULinkEnd ? (ULinkEnd) o : null;
        }
        super.restoreState(h);
    }

    /**
     * The copy gets a copy of the value, which belongs to the link.
     */
    public Object clone() {
        UAttributeLinkImp copy = (UAttributeLinkImp) super.clone();
        if (value != null) {
            // The value is copied through its own clone, so for a UInstanceImp value the copy gets
            // fresh link end and owned lists; attribute, owning instance and link end keep
            // whatever super.clone gave the copy.
            copy.value = (UInstance) value.clone();
        }
        return copy;
    }
}

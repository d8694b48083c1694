/*
 * Implements a link end as a mutable model element whose setters each store the value and then
 * call setChanged. storeState and restoreState move its five fields through a Hashtable under
 * fixed keys, with null references replaced by a Boolean.FALSE marker, and clone resets the
 * qualifier value list. Visibility is not stored; it is read from the association end on each
 * call.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Link end holding its link, its instance, the association end it conforms to and its qualifier
 * values.
 */
public class ULinkEndImp extends UModelElementImp implements ULinkEnd {
    public static final long serialVersionUID = 8812003513786013592L;

    public ULink link = null;
    public UInstance instance = null;
    public UAssociationEnd associationEnd = null;
    public boolean navigable = false;
    /**
     * Holds the UAttributeLink values added through addQualifierValue; getQualifierValues hands
     * out this same list, so edits made through it skip setChanged.
     */
    public List qualifierValue = new ArrayList(0);

    public ULink getLink() {
        return link;
    }

    public void setLink(ULink link) {
        this.link = link;
        setChanged();
    }

    public UInstance getInstance() {
        return instance;
    }

    public void setInstance(UInstance instance) {
        this.instance = instance;
        setChanged();
    }

    public UAssociationEnd getAssociationEnd() {
        return associationEnd;
    }

    public void setAssociationEnd(UAssociationEnd associationEnd) {
        this.associationEnd = associationEnd;
        setChanged();
    }

    public boolean isNavigable() {
        return navigable;
    }

    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
        setChanged();
    }

    /**
     * A link end has the visibility of its association end, null without one.
     */
    public UVisibilityKind getVisibility() {
        return associationEnd != null ? associationEnd.getVisibility() : null;
    }

    public List getQualifierValues() {
        return qualifierValue;
    }

    public void addQualifierValue(UAttributeLink value) {
        // No duplicate check is made; a value already present is appended again.
        qualifierValue.add(value);
        setChanged();
    }

    public void removeAllQualifierValues() {
        qualifierValue.clear();
        setChanged();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k31", link != null ? (Object) link : Boolean.FALSE);
        h.put("k32", instance != null ? (Object) instance : Boolean.FALSE);
        h.put("k33", associationEnd != null ? (Object) associationEnd : Boolean.FALSE);
        h.put("k34", Boolean.valueOf(navigable));
        h.put("k35", TypeChecker.copyList(qualifierValue));
    }

    public void restoreState(Hashtable h) {
        // A missing key leaves the field as it is, while the Boolean.FALSE marker fails the
        // instanceof test and yields null; for example, saving with link null puts FALSE under
        // k31, and restoring sets link back to null.
        if (h.get("k31") != null) {
            Object o = h.get("k31");
            link = o instanceof ULink ? (ULink) o : null;
        }
        if (h.get("k32") != null) {
            Object o = h.get("k32");
            instance = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k33") != null) {
            Object o = h.get("k33");
            associationEnd = o instanceof UAssociationEnd ? (UAssociationEnd) o : null;
        }
        if (h.get("k34") != null) {
            // The value under k34 must be a Boolean, as storeState writes it; any other type
            // throws ClassCastException.
            navigable = ((Boolean) h.get("k34")).booleanValue();
        }
        if (h.get("k35") != null) {
            qualifierValue = TypeChecker.copyList((List) h.get("k35"));
        }
        // This class's fields are restored before the superclass's, the reverse of storeState,
        // which writes the superclass's entries first.
        super.restoreState(h);
    }

    /**
     * The copy starts with no qualifier values.
     */
    public Object clone() {
        ULinkEndImp copy = (ULinkEndImp) super.clone();
        // Gives the copy its own empty list, so qualifier values added to the copy never reach the
        // original's list.
        copy.qualifierValue = new ArrayList(0);
        return copy;
    }
}

/*
 * Stores a stereotype's icon, extended elements and constraints, and marks the element changed
 * through setChanged after each mutating call. storeState and restoreState move these fields
 * through a shared Hashtable under short keys. Each then passes the table to the superclass, so
 * one table carries the whole inheritance chain. clone gives the copy lists of its own, while
 * attributesEqual and copyAttributes cover only the icon.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UGeometry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Implementation of UStereotype. The extended elements list each stereotype back through
 * UModelElement.getStereotypes; the callers keep both sides.
 */
public class UStereotypeImp extends UGeneralizableElementImp implements UStereotype {

    public static final long serialVersionUID = 6227713094781549024L;

    /** Icon. */
    public UGeometry icon = UGeometry.NONE;
    /** Extended elements. */
    public List extendedElement = new ArrayList(1);
    /** Stereotype constraints. */
    public List stereotypeConstraint = new ArrayList(0);

    public UGeometry getIcon() {
        return icon;
    }

    public void setIcon(UGeometry icon) {
        this.icon = icon;
        setChanged();
    }

    public List getExtendedElements() {
        // Returns the stored list itself. Elements added through it are not followed by
        // setChanged.
        return extendedElement;
    }

    public void addExtendedElement(UModelElement element) {
        extendedElement.add(element);
        setChanged();
    }

    public void removeAllExtendedElements() {
        extendedElement.clear();
        setChanged();
    }

    public List getStereotypeConstraints() {
        return stereotypeConstraint;
    }

    public void addStereotypeConstraint(UConstraint constraint) {
        stereotypeConstraint.add(constraint);
        setChanged();
    }

    /**
     * The icon goes under "i50" only when non-null; the two lists always go under "e50" and "s50".
     * The superclass then writes its own keys into the same table.
     */
    public void storeState(Hashtable hash) {
        if (icon != null) {
            hash.put("i50", icon);
        }
        hash.put("e50", TypeChecker.copyList(extendedElement));
        hash.put("s50", TypeChecker.copyList(stereotypeConstraint));
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        // A key missing from the table leaves that field as it is, so a table holding only some
        // keys restores only those fields.
        setChanged();
        UGeometry g = (UGeometry) hash.get("i50");
        if (g != null) {
            icon = g;
        }
        List list = (List) hash.get("e50");
        if (list != null) {
            extendedElement = TypeChecker.copyList(list);
        }
        list = (List) hash.get("s50");
        if (list != null) {
            stereotypeConstraint = TypeChecker.copyList(list);
        }
        super.restoreState(hash);
    }

    /**
     * The copy has lists of its own; the caller re-links its extended elements.
     */
    public Object clone() {
        // The new ArrayLists stop an add or clear on the copy from changing the original's lists;
        // the listed elements themselves are shared.
        UStereotypeImp copy = (UStereotypeImp) super.clone();
        copy.extendedElement = new ArrayList(extendedElement);
        copy.stereotypeConstraint = new ArrayList(stereotypeConstraint);
        return copy;
    }

    public String getSearchableTypeString() {
        return "Stereotype";
    }

    public boolean attributesEqual(UElement element) {
        // Only the icon is compared here, with nulls handled. The extended-element and constraint
        // lists do not affect the result. The cast throws ClassCastException if the element is not
        // a UStereotype.
        return super.attributesEqual(element)
            && DrawingUtil.equalsNullSafe(icon, ((UStereotype) element).getIcon());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Takes the icon reference only; both lists of this stereotype stay as they were.
        icon = ((UStereotype) element).getIcon();
    }
}

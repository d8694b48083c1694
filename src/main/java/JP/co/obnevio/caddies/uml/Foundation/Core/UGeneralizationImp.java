/*
 * Links one parent and one child UGeneralizableElement, with an optional UName discriminator.
 * Setters change only this object and call setChanged; the two elements' lists are kept by the
 * callers. storeState writes each non-null field under its own key, and restoreState reads those
 * keys back, so a missing end key restores as null. The XMI, survive-together and equivalence
 * methods all read the same two ends.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;

/**
 * Implementation of UGeneralization. The parent lists this generalization among its
 * specializations and the child among its generalizations; the callers keep both sides.
 */
public class UGeneralizationImp extends URelationshipImp implements UGeneralization {

    public static final long serialVersionUID = 5346081267434372850L;

    /** Discriminator. */
    public UName discriminator = new UName("");
    /** Parent (supertype). */
    public UGeneralizableElement supertype;
    /** Child (subtype). */
    public UGeneralizableElement subtype;

    public UName getDiscriminator() {
        return discriminator;
    }

    public void setDiscriminator(UName discriminator) {
        this.discriminator = discriminator;
        setChanged();
    }

    public UGeneralizableElement getSupertype() {
        return supertype;
    }

    public void setSupertype(UGeneralizableElement supertype) {
        this.supertype = supertype;
        setChanged();
    }

    public UGeneralizableElement getSubtype() {
        return subtype;
    }

    public void setSubtype(UGeneralizableElement subtype) {
        this.subtype = subtype;
        setChanged();
    }

    public void storeState(Hashtable hash) {
        if (discriminator != null) {
            hash.put("g1", discriminator);
        }
        if (supertype != null) {
            hash.put("g2", supertype);
        }
        if (subtype != null) {
            hash.put("g3", subtype);
        }
        super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
        setChanged();
        // The discriminator keeps its current value when g1 is absent, but the two ends below are
        // always assigned.
        if (hash.get("g1") != null) {
            discriminator = (UName) hash.get("g1");
        }
        // A missing key yields null, which mirrors storeState leaving out a null end.
        supertype = (UGeneralizableElement) hash.get("g2");
        subtype = (UGeneralizableElement) hash.get("g3");
        super.restoreState(hash);
    }

    public Object clone() {
        UGeneralizationImp copy = (UGeneralizationImp) super.clone();
        // Requires a non-null discriminator, or getName throws NullPointerException; the copy
        // receives its own UName instance.
        copy.discriminator = new UName(discriminator.getName());
        return copy;
    }

    public String getSearchableTypeString() {
        return "Generalization";
    }

    /**
     * Equivalent when parent and child are equivalent, in the same direction.
     */
    public boolean equivalent(UElement element) {
        // Elements that are not generalizations are rejected even when the superclass check
        // passes.
        if (!super.equivalent(element) || !(element instanceof UGeneralization)) {
            return false;
        }
        UGeneralization other = (UGeneralization) element;
        // Direction matters: parent A with child B is not equivalent to parent B with child A, and
        // any null end makes the result false.
        return supertype != null && subtype != null
            && other.getSupertype() != null && other.getSubtype() != null
            && supertype.equivalent(other.getSupertype())
            && subtype.equivalent(other.getSubtype());
    }

    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        addIfSet(list);
        return list;
    }

    public List getXMISubset() {
        List list = super.getXMISubset();
        addIfSet(list);
        return list;
    }

    /**
     * Appends the child before the parent, skipping whichever end is null.
     */
    private void addIfSet(List list) {
        if (subtype != null) {
            list.add(subtype);
        }
        if (supertype != null) {
            list.add(supertype);
        }
    }

    /**
     * Parent and child survive with this generalization only when parentFlag is true.
     */
    public List getSurviveTogetherElements(boolean parentFlag, List elements) {
        // The superclass fills elements first; the ends are passed on as targets only when
        // parentFlag is true, and the same elements list is returned.
        super.getSurviveTogetherElements(parentFlag, elements);
        List targets = new ArrayList();
        if (parentFlag) {
            addIfSet(targets);
        }
        addSubElementsIntoSurviveTogetherElements(parentFlag, elements, targets);
        return elements;
    }

    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && DrawingUtil.equalsNullSafe(discriminator,
                ((UGeneralization) element).getDiscriminator());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // The source must have a non-null discriminator; a new UName with the same name is stored
        // instead of the source's instance.
        discriminator = new UName(((UGeneralization) element).getDiscriminator().getName());
    }
}

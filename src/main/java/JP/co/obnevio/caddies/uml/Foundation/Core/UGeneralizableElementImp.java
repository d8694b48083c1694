/*
 * Holds the root, leaf and abstract flags of a generalizable element, plus two lists of
 * UGeneralization objects: one where the element is the child and one where it is the parent.
 * Every setter and list change calls setChanged. Nothing here touches the other end of a
 * generalization, so callers must register the same UGeneralization with both the parent's
 * specializations and the child's generalizations. ensureWellFormed checks the flags against those
 * lists and walks the specialization graph for cycles, throwing UMLSemanticsException on a breach.
 * storeState and restoreState write and read the same fields under short keys of a shared
 * Hashtable, then pass that map to the superclass.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Implementation of UGeneralizableElement. Keeps the root, leaf and abstract flags and both sides
 * of the generalizations, as UPackageImp does for packages.
 */
public class UGeneralizableElementImp extends UModelElementImp implements UGeneralizableElement {

    public static final long serialVersionUID = -2391407561307364412L;

    /** Whether this is a root. */
    public boolean root = false;
    /** Whether this is a leaf. */
    public boolean leaf = false;
    /** Whether this is abstract. */
    public boolean abst = false;
    /** Generalizations in which this element is the child. */
    public List generalization = new ArrayList(0);
    /** Generalizations in which this element is the parent. */
    public List specialization = new ArrayList(0);

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
        setChanged();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
        setChanged();
    }

    public boolean isAbstract() {
        return abst;
    }

    public void setAbstract(boolean abst) {
        this.abst = abst;
        setChanged();
    }

    /**
     * Returns the field itself, so edits made through the returned list skip setChanged.
     */
    public List getGeneralizations() {
        return generalization;
    }

    public void addGeneralization(UGeneralization g) {
        generalization.add(g);
        setChanged();
    }

    public void removeGeneralization(UGeneralization g) {
        generalization.remove(g);
        setChanged();
    }

    /**
     * Only this list is emptied; each removed UGeneralization still names this element as its
     * subtype until the caller clears that end.
     */
    public void removeAllGeneralizations() {
        generalization.clear();
        setChanged();
    }

    public List getSpecializations() {
        return specialization;
    }

    public void addSpecialization(UGeneralization g) {
        specialization.add(g);
        setChanged();
    }

    public void removeSpecialization(UGeneralization g) {
        specialization.remove(g);
        setChanged();
    }

    public void removeAllSpecializations() {
        specialization.clear();
        setChanged();
    }

    /**
     * A root element must have no generalizations.
     */
    public void ensureRoot() {
        if (root && !generalization.isEmpty()) {
            throw new UMLSemanticsException("SemanticsError");
        }
    }

    /**
     * A leaf element must have no specializations.
     */
    public void ensureLeaf() {
        if (leaf && !specialization.isEmpty()) {
            throw new UMLSemanticsException("SemanticsError");
        }
    }

    /**
     * The element must not be among its own transitive subtypes.
     */
    public void ensureNotRoop() {
        // The search starts from this element, so it is only reported when a path of
        // specializations leads back to it; for A specializing to B and B specializing to A, the
        // walk finds B, then A, and contains(this) is true.
        if (getSubtypes(this, new ArrayList()).contains(this)) {
            throw new UMLSemanticsException("Classifier:LoopError");
        }
    }

    /**
     * Depth-first walk over specialization subtypes; found is both the visited set and the result,
     * which stops the recursion on cycles and on shared subtypes, and a null subtype is skipped.
     */
    private List getSubtypes(UGeneralizableElement element, List found) {
        for (Iterator i = element.getSpecializations().iterator(); i.hasNext();) {
            UGeneralizableElement child = ((UGeneralization) i.next()).getSubtype();
            if (child != null && !found.contains(child)) {
                found.add(child);
                getSubtypes(child, found);
            }
        }
        return found;
    }

    public void ensureWellFormed() {
        // The element's own rules run before the superclass checks, so a flag or cycle error is
        // the first exception raised.
        ensureRoot();
        ensureLeaf();
        ensureNotRoop();
        super.ensureWellFormed();
    }

    public void storeState(Hashtable map) {
        map.put("r2", Boolean.valueOf(root));
        map.put("l0", Boolean.valueOf(leaf));
        map.put("a0", Boolean.valueOf(abst));
        // A null list is left out of the map, and restoreState then keeps the current list because
        // the key is absent.
        if (generalization != null) {
            map.put("g0", TypeChecker.copyList(generalization));
        }
        if (specialization != null) {
            map.put("s0", TypeChecker.copyList(specialization));
        }
        super.storeState(map);
    }

    public void restoreState(Hashtable map) {
        // Marked changed before any field is written, and each field is overwritten only when its
        // key is present, so a map without a key leaves that field as it is.
        setChanged();
        Boolean b = (Boolean) map.get("r2");
        if (b != null) {
            root = b.booleanValue();
        }
        b = (Boolean) map.get("l0");
        if (b != null) {
            leaf = b.booleanValue();
        }
        b = (Boolean) map.get("a0");
        if (b != null) {
            abst = b.booleanValue();
        }
        List list = (List) map.get("g0");
        if (list != null) {
            generalization = TypeChecker.copyList(list);
        }
        list = (List) map.get("s0");
        if (list != null) {
            specialization = TypeChecker.copyList(list);
        }
        super.restoreState(map);
    }

    /**
     * The copy starts without generalizations on either side.
     */
    public Object clone() {
        UGeneralizableElementImp copy = (UGeneralizableElementImp) super.clone();
        // Each copy gets new empty lists, so adds and removes on the copy never reach a list held
        // by the original.
        copy.generalization = new ArrayList(0);
        copy.specialization = new ArrayList(0);
        return copy;
    }

    public List getXMISubset() {
        List list = super.getXMISubset();
        // Both sides go into the XMI subset, while getMergeSubset below adds only the
        // specializations.
        list.addAll(generalization);
        list.addAll(specialization);
        return list;
    }

    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        // Assumes that once the superclass check passes, element is a UGeneralizableElement; any
        // other type throws ClassCastException here.
        UGeneralizableElement other = (UGeneralizableElement) element;
        return root == other.isRoot() && leaf == other.isLeaf() && abst == other.isAbstract();
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UGeneralizableElement source = (UGeneralizableElement) element;
        root = source.isRoot();
        leaf = source.isLeaf();
        abst = source.isAbstract();
    }

    /**
     * Only the generalizations where this element is the parent join the merge subset; those where
     * it is the child are left out.
     */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(specialization);
        return list;
    }
}

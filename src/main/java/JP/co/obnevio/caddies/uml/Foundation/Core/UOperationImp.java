/*
 * Keeps an operation's concurrency, root, leaf and abstract flags, and the lists of methods,
 * calling actions and representing collaborations. Every setter and list change calls setChanged,
 * and none touches the other side, so a caller adding a method or action must also set that
 * object's reference back. storeState writes every field under op0 through op6 and then calls the
 * superclass; restoreState reads them back, overwriting only fields whose key is present.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Implementation of UOperation. The methods, calling actions and represented collaborations point
 * back at this operation; the callers keep both sides.
 */
public class UOperationImp extends UBehavioralFeatureImp implements UOperation {

    public static final long serialVersionUID = -3006407716567355913L;

    /** Concurrency. */
    public UCallConcurrencyKind concurrency = UCallConcurrencyKind.SEQUENTIAL;
    /** Whether this is a root. */
    public boolean root = false;
    /** Whether this is a leaf. */
    public boolean leaf = false;
    /** Whether this is abstract. */
    public boolean abst = false;
    /** Methods that implement this operation. */
    public List method = new ArrayList(0);
    /** Actions that call this operation. */
    public List operationInv = new ArrayList(0);
    /** Collaborations that represent this operation. */
    public List representedOperationInv = new ArrayList(0);

    public UCallConcurrencyKind getConcurrency() {
        return concurrency;
    }

    public void setConcurrency(UCallConcurrencyKind concurrency) {
        this.concurrency = concurrency;
        setChanged();
    }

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
     * Returns the live list, so changes made through it skip setChanged.
     */
    public List getMethods() {
        return method;
    }

    public void addMethod(UMethod m) {
        method.add(m);
        setChanged();
    }

    public List getOperationInv() {
        return operationInv;
    }

    public void addOperationInv(UAction action) {
        operationInv.add(action);
        setChanged();
    }

    public void removeOperationInv(UAction action) {
        operationInv.remove(action);
        setChanged();
    }

    public List getRepresentedOperationInv() {
        return representedOperationInv;
    }

    public void addRepresentedOperationInv(UCollaboration collaboration) {
        representedOperationInv.add(collaboration);
        setChanged();
    }

    public void removeRepresentedOperationInv(UCollaboration collaboration) {
        representedOperationInv.remove(collaboration);
        setChanged();
    }

    public void storeState(Hashtable store) {
        if (concurrency != null) {
            // Only concurrency is guarded against null; the flags and the three lists are always
            // written.
            store.put("op0", concurrency);
        }
        store.put("op1", Boolean.valueOf(root));
        store.put("op2", Boolean.valueOf(leaf));
        store.put("op3", Boolean.valueOf(abst));
        // The lists go through TypeChecker.copyList before being stored, and the same call is
        // applied when restoring them.
        store.put("op4", TypeChecker.copyList(method));
        store.put("op5", TypeChecker.copyList(operationInv));
        store.put("op6", TypeChecker.copyList(representedOperationInv));
        super.storeState(store);
    }

    public void restoreState(Hashtable store) {
        // Marked changed before any field is read from the map.
        setChanged();
        // A missing op0 leaves the current concurrency, so a restored operation never gets a null
        // concurrency from a map that omits it.
        if (store.get("op0") != null) {
            concurrency = (UCallConcurrencyKind) store.get("op0");
        }
        Boolean b = (Boolean) store.get("op1");
        if (b != null) {
            root = b.booleanValue();
        }
        b = (Boolean) store.get("op2");
        if (b != null) {
            leaf = b.booleanValue();
        }
        b = (Boolean) store.get("op3");
        if (b != null) {
            abst = b.booleanValue();
        }
        List list = (List) store.get("op4");
        if (list != null) {
            method = TypeChecker.copyList(list);
        }
        list = (List) store.get("op5");
        if (list != null) {
            operationInv = TypeChecker.copyList(list);
        }
        list = (List) store.get("op6");
        if (list != null) {
            representedOperationInv = TypeChecker.copyList(list);
        }
        super.restoreState(store);
    }

    /**
     * The copy is called by no action and represented by no collaboration.
     */
    public Object clone() {
        UOperationImp copy = (UOperationImp) super.clone();
        // The method list is reset along with the other two, so the copy has no implementing
        // methods either; each list is a new object owned by the copy.
        copy.method = new ArrayList(0);
        copy.operationInv = new ArrayList(0);
        copy.representedOperationInv = new ArrayList(0);
        return copy;
    }

    public String getSearchableTypeString() {
        return "Operation";
    }

    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UOperation other = (UOperation) element;
        return root == other.isRoot() && leaf == other.isLeaf()
            && abst == other.isAbstract()
            && DrawingUtil.equalsNullSafe(concurrency, other.getConcurrency());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UOperation source = (UOperation) element;
        // The concurrency object is shared with the source, not cloned; the three lists are not
        // copied at all.
        concurrency = source.getConcurrency();
        root = source.isRoot();
        leaf = source.isLeaf();
        abst = source.isAbstract();
    }
}

/*
 * Composite state keeping a list of sub-vertices and two flags for concurrency and region.
 * Sub-vertices are added to the XMI and merge subsets, collected recursively by
 * getAllSubSubvertexes, saved and restored with the flags in a Hashtable, and dropped from clones;
 * only the flags take part in attribute comparison and copying.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Composite state. It owns its sub-vertices; the container link on each vertex is set by the
 * callers.
 */
public class UCompositeStateImp extends UStateImp implements UCompositeState {

    public static final long serialVersionUID = -1695384101372296624L;

    public List subvertex = new ArrayList(0);
    public boolean concurrent = false;
    public boolean region = false;

    public List getSubvertexes() {
        return subvertex;
    }

    public void addSubvertex(UStateVertex vertex) {
        // No duplicate check is made; adding a vertex twice lists it twice, and removeSubvertex
        // then removes one entry.
        subvertex.add(vertex);
        setChanged();
    }

    public void removeSubvertex(UStateVertex vertex) {
        subvertex.remove(vertex);
        setChanged();
    }

    public void removeallSubvertexes() {
        subvertex.clear();
        setChanged();
    }

    /**
     * Depth first: each sub-vertex is added before the vertices it holds.
     */
    public List getAllSubSubvertexes(List result) {
        // The caller's list is appended to, not cleared; for a state holding B and D, where B
        // holds C, the result gains B, C, D in that order.
        for (int i = 0; i < subvertex.size(); i++) {
            UStateVertex vertex = (UStateVertex) subvertex.get(i);
            result.add(vertex);
            if (vertex instanceof UCompositeState) {
                ((UCompositeState) vertex).getAllSubSubvertexes(result);
            }
        }
        return result;
    }

    public boolean isConcurrent() {
        return concurrent;
    }

    public void setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
        setChanged();
    }

    public boolean isRegion() {
        return region;
    }

    public void setRegion(boolean region) {
        this.region = region;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("s59", TypeChecker.copyList(subvertex));
        h.put("c60", Boolean.valueOf(concurrent));
        h.put("r61", Boolean.valueOf(region));
    }

    public void restoreState(Hashtable h) {
        // A missing s59 entry leaves the sub-vertices as they are; the flag keys need Boolean
        // values, as storeState writes them.
        List tmp = (List) h.get("s59");
        if (tmp != null) {
            subvertex = TypeChecker.copyList(tmp);
        }
        if (h.get("c60") != null) {
            concurrent = ((Boolean) h.get("c60")).booleanValue();
        }
        if (h.get("r61") != null) {
            region = ((Boolean) h.get("r61")).booleanValue();
        }
        // The superclass's state is restored last, after this class's fields.
        super.restoreState(h);
    }

    /**
     * The copy holds no sub-vertices; the paste puts the copied vertices into it.
     */
    public Object clone() {
        UCompositeStateImp copy = (UCompositeStateImp) super.clone();
        copy.subvertex = new ArrayList(0);
        return copy;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        // Sub-vertices are appended after the superclass's elements, so they are written out with
        // the state.
        r.addAll(subvertex);
        return r;
    }

    public List getMergeSubset() {
        List r = super.getMergeSubset();
        r.addAll(subvertex);
        return r;
    }

    /**
     * Backward, the sub-vertices go with the state.
     */
    public List getSurviveTogetherElements(boolean forward, List result) {
        super.getSurviveTogetherElements(forward, result);
        List tmp = new ArrayList();
        // With forward true the helper receives an empty list, and no sub-vertex is passed to it.
        if (!forward) {
            tmp.addAll(subvertex);
        }
        addSubElementsIntoSurviveTogetherElements(forward, result, tmp);
        return result;
    }

    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        // Once the superclass check passes, the element must be a UCompositeState or the cast
        // throws ClassCastException; then both flags must match.
        UCompositeState state = (UCompositeState) element;
        return concurrent == state.isConcurrent() && region == state.isRegion();
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UCompositeState state = (UCompositeState) element;
        // Only the two flags are copied; the sub-vertex list is left unchanged.
        concurrent = state.isConcurrent();
        region = state.isRegion();
    }
}

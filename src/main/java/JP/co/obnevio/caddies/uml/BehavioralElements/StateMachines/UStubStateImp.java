/*
 * Stub state vertex carrying a reference-state name, which starts as an empty UName. The name is
 * saved and restored through a Hashtable without a presence flag. clone rebuilds it from its
 * string, attributesEqual compares it by string, and copyAttributes takes the source's object.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.Hashtable;

import unnamed.DrawingUtil;

/**
 * Stub state; the reference state is the name of a state of the submachine.
 */
public class UStubStateImp extends UStateVertexImp implements UStubState {

    public static final long serialVersionUID = -711947416946733392L;

    public UName referenceState = new UName();

    public UName getReferenceState() {
        return referenceState;
    }

    public void setReferenceState(UName referenceState) {
        this.referenceState = referenceState;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // No presence flag is written, so a null name is left out and restoreState keeps the
        // current name.
        if (referenceState != null) {
            h.put("r70", referenceState);
        }
    }

    public void restoreState(Hashtable h) {
        if (h.get("r70") != null) {
            referenceState = (UName) h.get("r70");
        }
        super.restoreState(h);
    }

    public Object clone() {
        UStubStateImp copy = (UStubStateImp) super.clone();
        if (referenceState != null) {
            // A new UName is built from the name string, so the copy does not share the original's
            // UName object.
            copy.referenceState = new UName(referenceState.getName());
        }
        return copy;
    }

    public boolean attributesEqual(UElement element) {
        // The name strings are compared rather than the UName objects, with a null UName mapped to
        // a null string before DrawingUtil.equalsNullSafe.
        UName other = ((UStubState) element).getReferenceState();
        return super.attributesEqual(element)
            && DrawingUtil.equalsNullSafe(
                referenceState == null ? null : referenceState.getName(),
                other == null ? null : other.getName());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Unlike clone, this takes the source's UName object itself instead of building a new one.
        referenceState = ((UStubState) element).getReferenceState();
    }
}

/*
 * Pseudostate vertex whose only attribute of its own is its kind. The kind is saved and restored,
 * compared and copied, each step chained to the vertex superclass, and search reports the element
 * as "Pseudostate".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Hashtable;

import unnamed.DrawingUtil;

/**
 * Pseudo-state. A new one is an initial state until its kind is set.
 */
public class UPseudostateImp extends UStateVertexImp implements UPseudostate {

    public static final long serialVersionUID = 8916040318402447157L;

    public UPseudostateKind kind = UPseudostateKind.INITIAL;

    public UPseudostateKind getKind() {
        return kind;
    }

    public void setKind(UPseudostateKind kind) {
        this.kind = kind;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // No presence flag is written, so a null kind is simply left out of the table and
        // restoreState keeps whatever kind is current.
        if (kind != null) {
            h.put("k69", kind);
        }
    }

    public void restoreState(Hashtable h) {
        if (h.get("k69") != null) {
            kind = (UPseudostateKind) h.get("k69");
        }
        super.restoreState(h);
    }

    public boolean attributesEqual(UElement element) {
        // The argument is cast to UPseudostate after the superclass check passes, and the kinds
        // are then compared through DrawingUtil.equalsNullSafe.
        return super.attributesEqual(element)
            && DrawingUtil.equalsNullSafe(kind, ((UPseudostate) element).getKind());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // The kind is taken directly from the source's getKind().
        kind = ((UPseudostate) element).getKind();
    }

    public String getSearchableTypeString() {
        return "Pseudostate";
    }
}

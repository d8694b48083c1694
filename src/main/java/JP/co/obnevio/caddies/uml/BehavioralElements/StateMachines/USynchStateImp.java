/*
 * Synch state vertex holding an int bound, 0 by default. The bound is saved and restored, compared
 * and copied, each on top of the vertex superclass.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Hashtable;

/**
 * Synch state with its bound.
 */
public class USynchStateImp extends UStateVertexImp implements USynchState {

    public static final long serialVersionUID = 5533406187790617705L;

    public int bound = 0;

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // The bound is always written, boxed as an Integer; restoreState changes it only when the
        // key is present.
        h.put("b71", new Integer(bound));
    }

    public void restoreState(Hashtable h) {
        if (h.get("b71") != null) {
            bound = ((Integer) h.get("b71")).intValue();
        }
        super.restoreState(h);
    }

    public boolean attributesEqual(UElement element) {
        // The argument is cast to USynchState once the superclass check passes, so any other
        // element type throws ClassCastException at this point.
        return super.attributesEqual(element) && bound == ((USynchState) element).getBound();
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        bound = ((USynchState) element).getBound();
    }
}

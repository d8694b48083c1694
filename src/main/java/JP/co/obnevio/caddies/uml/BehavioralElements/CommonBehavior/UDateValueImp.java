/*
 * Adds nothing to UInstanceImp; state, storage and cloning are all inherited.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Implementation of {@link UDateValue}.
 */
public class UDateValueImp extends UInstanceImp implements UDateValue {
    public static final long serialVersionUID = -3902216484503314547L;
}

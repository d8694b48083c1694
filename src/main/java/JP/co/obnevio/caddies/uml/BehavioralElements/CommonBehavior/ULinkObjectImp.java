package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Implementation of {@link ULinkObject}: a link that is read and written as a LinkObject.
 */
public class ULinkObjectImp extends ULinkImp implements ULinkObject {
    public static final long serialVersionUID = -2961284807130297416L;
}

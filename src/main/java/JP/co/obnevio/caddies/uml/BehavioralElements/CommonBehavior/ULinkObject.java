package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * A link that is also an object.
 */
public interface ULinkObject extends ULink {
}

package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * A data value instance.
 */
public interface UDateValue extends UInstance {
}

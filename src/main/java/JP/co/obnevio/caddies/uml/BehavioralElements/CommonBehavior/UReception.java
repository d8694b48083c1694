package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;

/**
 * A declaration that a classifier receives a signal.
 */
public interface UReception extends UBehavioralFeature {
}

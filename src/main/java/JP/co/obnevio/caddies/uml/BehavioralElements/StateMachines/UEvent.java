package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Event that triggers transitions or is deferred by states; its text is its name.
 */
public interface UEvent extends UModelElement {
}

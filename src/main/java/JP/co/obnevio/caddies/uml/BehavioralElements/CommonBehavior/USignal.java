package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * A signal that instances send to each other, with the features that raise it and the
 * receptions that accept it.
 */
public interface USignal extends UClassifier {
    List getContexts();
    List getReceptions();
}

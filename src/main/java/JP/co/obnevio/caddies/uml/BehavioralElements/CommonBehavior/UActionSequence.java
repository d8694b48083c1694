package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.List;

/**
 * A sequence of actions.
 */
public interface UActionSequence extends UAction {
    List getActions();
}

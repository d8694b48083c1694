package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleState;

import java.util.List;

import unnamed.EntityStore;

/**
 * Moves the internal transitions selected in the internal transition tab of the property view
 * one place up.
 */
public class UpInternalTransitionFromPropViewCommand
        extends DeleteInternalTransitionFromPropViewCommand {

    public void apply(EntityStore doc, UModelElement owner, List transitions) {
        SimpleState state = new SimpleState(doc, (UState) owner);
        for (int i = 0; i < transitions.size(); i++) {
            state.upInternalTransition((UTransition) transitions.get(i));
        }
    }
}

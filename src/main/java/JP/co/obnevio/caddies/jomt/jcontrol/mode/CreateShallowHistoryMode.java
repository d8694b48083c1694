/*
 * Creates shallow history pseudostates through an anonymous subclass of the deep-history command
 * that only changes which pseudostate it builds, and pairs it with a shallow history presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateDeepHistoryCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * Creates shallow history states; like a deep history, only one history is allowed in a
 * composite state.
 */
public class CreateShallowHistoryMode extends CreatePseudoStateMode {

    public CreatePseudoStateCommand createCommand() {
        return new CreateDeepHistoryCommand() {
            public UPseudostate createPseudoState(EntityStore doc) {
                SimplePseudoState sps = new SimplePseudoState(doc);
                UPseudostate state = sps.createShallowHistory();
                // The project's counter is read, then incremented, so a counter of 3 names the
                // state "ShallowHistory3" and leaves 4 for the next one; the counter lives on the
                // current project, not on this mode.
                sps.setName("ShallowHistory"
                    + AppContext.projectController.getCurrentProject().shallowHistoryNum++);
                return state;
            }
        };
    }

    public IPseudoStatePresentation createPresentation() {
        return new ShallowHistoryPresentation();
    }

    public String getModeName() {
        return "CreateShallowHistory";
    }
}

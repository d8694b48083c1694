/*
 * Gives CreatePseudoStateMode a command that makes a numbered initial pseudo state and refuses to
 * run when the target composite state already has one. It also supplies the initial state
 * presentation and the mode name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;

/**
 * Creates initial states, one in each composite state, on statechart and activity diagrams.
 */
public class CreateInitialStateMode extends CreatePseudoStateMode {

    public CreatePseudoStateCommand createCommand() {
        return new CreatePseudoStateCommand() {
            public UPseudostate createPseudoState(EntityStore doc) {
                SimplePseudoState sps = new SimplePseudoState(doc);
                UPseudostate state = sps.createInitialState();
                // The project counter is read and then incremented, so a counter of 3 gives the
                // name InitialState3 and leaves 4 for the next initial state.
                sps.setName("InitialState"
                    + AppContext.projectController.getCurrentProject().initialStateNum++);
                return state;
            }

            public boolean canExecute() {
                // compositeState is the one the mode set on the command, possibly null. A second
                // initial state is refused by reporting InitialExists and returning false.
                if (new SimpleCompositeState().hasInitialState(compositeState)) {
                    AppLog.reportError("uml", "InitialExists");
                    return false;
                }
                return true;
            }
        };
    }

    public IPseudoStatePresentation createPresentation() {
        return new InitialStatePresentation();
    }

    public String getModeName() {
        return "CreateInitialState";
    }
}

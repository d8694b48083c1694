/*
 * Creates a decision pseudostate for the pseudostate command and names it from the project's
 * counter: with decisionNum at 2 it is "decision2", and the counter becomes 3.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.EntityStore;
import unnamed.AppContext;

public class CreateDecisionCommand extends CreatePseudoStateCommand {
    public UPseudostate createPseudoState(EntityStore doc) {
        SimplePseudoState sps = new SimplePseudoState(doc);
        UPseudostate stereo = sps.createDecision();
        String newName = "decision" + AppContext.projectController.getCurrentProject().decisionNum++;
        sps.setName(newName);
        return stereo;
    }
}

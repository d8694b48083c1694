/*
 * Creates a deep history pseudostate named "DeepHistory" plus the project's counter, which is read
 * and then incremented. The command refuses to run when the enclosing composite state already has
 * a history.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.EntityStore;
import unnamed.AppLog;
import unnamed.AppContext;

public class CreateDeepHistoryCommand extends CreatePseudoStateCommand {
    public UPseudostate createPseudoState(EntityStore doc) {
        SimplePseudoState sps = new SimplePseudoState(doc);
        UPseudostate stereo = sps.createDeepHistory();
        String newName = "DeepHistory" + AppContext.projectController.getCurrentProject().deepHistoryNum++;
        sps.setName(newName);
        return stereo;
    }

    /**
     * The SimpleCompositeState is built without a store and used only to test compositeState; a
     * refusal also reports the "HistoryExists" error.
     */
    public boolean canExecute() {
        boolean canExecute = true;
        SimpleCompositeState state = new SimpleCompositeState();
        if (state.hasHistory(compositeState)) {
            canExecute = false;
            AppLog.reportError("uml", "HistoryExists");
        }
        return canExecute;
    }
}

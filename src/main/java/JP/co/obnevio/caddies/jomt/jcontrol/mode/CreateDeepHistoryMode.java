/*
 * Gives the inherited pseudo-state creation mode its deep-history parts: a
 * CreateDeepHistoryCommand, a DeepHistoryPresentation and the mode name "CreateDeepHistory"; all
 * other behavior comes from CreatePseudoStateMode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateDeepHistoryCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

public class CreateDeepHistoryMode extends CreatePseudoStateMode{

    public CreatePseudoStateCommand createCommand(){
        return new CreateDeepHistoryCommand();
    }

    public IPseudoStatePresentation createPresentation(){
        return new DeepHistoryPresentation();
    }

	public String getModeName() {
		return "CreateDeepHistory";
	}
}

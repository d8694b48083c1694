/*
 * Gives the inherited pseudo-state creation mode its decision-specific parts: a
 * CreateDecisionCommand, a DecisionPresentation and the mode name "CreateDecision"; all other
 * behavior comes from CreatePseudoStateMode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateDecisionCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

public class CreateDecisionMode extends CreatePseudoStateMode {

  public CreatePseudoStateCommand createCommand() {
    return new CreateDecisionCommand();
  }

  public IPseudoStatePresentation createPresentation() {
    return new DecisionPresentation();
  }

	public String getModeName() {
		return "CreateDecision";
	}
}

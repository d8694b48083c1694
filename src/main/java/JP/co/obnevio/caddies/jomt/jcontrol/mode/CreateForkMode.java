/*
 * Gives CreatePseudoStateMode a fork command, a fork presentation and a name; the base mode places
 * the fork at the clicked point.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateForkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;

/**
 * Creates fork pseudo states, where one flow splits into concurrent ones.
 */
public class CreateForkMode extends CreatePseudoStateMode {

    public CreatePseudoStateCommand createCommand() {
        // A dedicated command type, rather than an anonymous one, builds the fork model element.
        return new CreateForkCommand();
    }

    public IPseudoStatePresentation createPresentation() {
        return new ForkPresentation();
    }

    public String getModeName() {
        return "CreateFork";
    }
}

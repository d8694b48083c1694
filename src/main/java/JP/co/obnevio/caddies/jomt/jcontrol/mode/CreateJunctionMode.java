/*
 * Gives CreatePseudoStateMode a junction command, a junction point presentation and a name; the
 * base mode places the junction at the clicked point.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateJunctionCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JunctionPointPresentation;

/**
 * Creates junction points of a statechart.
 */
public class CreateJunctionMode extends CreatePseudoStateMode {

    public CreatePseudoStateCommand createCommand() {
        // A dedicated command type builds the junction model element.
        return new CreateJunctionCommand();
    }

    public IPseudoStatePresentation createPresentation() {
        return new JunctionPointPresentation();
    }

    public String getModeName() {
        return "CreateJunction";
    }
}

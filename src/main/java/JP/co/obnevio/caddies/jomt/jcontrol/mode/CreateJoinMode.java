/*
 * Gives CreatePseudoStateMode a join command, a join presentation and a name; the base mode places
 * the join at the clicked point.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateJoinCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JoinPresentation;

/**
 * Creates join pseudo states, where concurrent flows meet.
 */
public class CreateJoinMode extends CreatePseudoStateMode {

    public CreatePseudoStateCommand createCommand() {
        // A dedicated command type builds the join model element.
        return new CreateJoinCommand();
    }

    public IPseudoStatePresentation createPresentation() {
        return new JoinPresentation();
    }

    public String getModeName() {
        return "CreateJoin";
    }
}

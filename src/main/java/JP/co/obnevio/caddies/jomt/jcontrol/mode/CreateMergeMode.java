/*
 * Specializes pseudostate creation for merge nodes. It supplies a CreateMergeCommand, a
 * MergePresentation and the mode name "CreateMerge" through the three overrides that a pseudostate
 * creation mode defines.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateMergeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;

/**
 * Pseudo state mode creating merge pseudostates.
 */
public class CreateMergeMode extends CreatePseudoStateMode {

    @Override
    public CreatePseudoStateCommand createCommand() {
        return new CreateMergeCommand();
    }

    @Override
    public IPseudoStatePresentation createPresentation() {
        return new MergePresentation();
    }

    @Override
    public String getModeName() {
        return "CreateMerge";
    }
}

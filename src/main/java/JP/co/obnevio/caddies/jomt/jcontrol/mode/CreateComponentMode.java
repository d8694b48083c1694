package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

/**
 * Creates components, inside the package or subsystem they are drawn in.
 */
public class CreateComponentMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateComponentCommand();
    }

    public ILabelPresentation createPresentation() {
        return new ComponentPresentation();
    }

    public String getModeName() {
        return "CreateComponent";
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;

/**
 * Creates components, inside the package, subsystem or node they are drawn in.
 */
public class CreateComponentMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateComponentCommand();
    }

    public ILabelPresentation createPresentation() {
        return new ComponentPresentation();
    }

    /**
     * A node takes the component drawn on it as deployed there.
     */
    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        return super.isAcceptableContainer(presentation)
            || presentation instanceof INodePresentation;
    }

    public String getModeName() {
        return "CreateComponent";
    }
}

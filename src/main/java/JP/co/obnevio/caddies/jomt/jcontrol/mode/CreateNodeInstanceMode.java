/*
 * Supplies an instance-creation mode with a node instance command, a presentation with
 * node-instance defaults, and the mode name. Unlike its base class, it accepts no container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateNodeInstanceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;

import unnamed.InstanceFactory;

/**
 * Creates node instances; a node instance is not placed inside another.
 */
public class CreateNodeInstanceMode extends CreateInstanceMode {

    public CreateInstanceCommand createInstanceCommand() {
        return new CreateNodeInstanceCommand();
    }

    public ILabelPresentation createPresentation() {
        INodeInstancePresentation presentation = new NodeInstancePresentation();
        InstanceFactory.applyNodeInstanceDefaults(presentation);
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // This overrides CreateInstanceMode, which would accept a node instance as a container, so
        // here a node instance is never nested inside another.
        return false;
    }

    public String getModeName() {
        return "CreateNodeInstance";
    }
}

/*
 * Supplies an instance-creation mode with an object command, an object presentation with default
 * settings, and the mode name. Objects may be placed in node instances and in component instances.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateObjectCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

import unnamed.InstanceFactory;

/**
 * Creates objects, inside the node or component instance they are drawn on.
 */
public class CreateObjectMode extends CreateInstanceMode {

    public CreateInstanceCommand createInstanceCommand() {
        return new CreateObjectCommand();
    }

    public ILabelPresentation createPresentation() {
        IObjectClassPresentation presentation = new ObjectClassPresentation();
        InstanceFactory.applyObjectClassDefaults(presentation);
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // This widens the base rule, which accepts only node instances, so that a component
        // instance can also hold the object.
        return super.isAcceptableContainer(presentation)
            || presentation instanceof IComponentInstancePresentation;
    }

    public String getModeName() {
        return "CreateObject";
    }
}

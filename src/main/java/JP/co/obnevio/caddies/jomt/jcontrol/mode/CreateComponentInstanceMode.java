/*
 * Supplies an instance-creation mode with its command, a component instance presentation with
 * default settings, and the mode name. Command setup and the rule that node instances act as
 * containers come from CreateInstanceMode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentInstanceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.InstanceFactory;

/**
 * Creates component instances, inside the node instance they are drawn on.
 */
public class CreateComponentInstanceMode extends CreateInstanceMode {

    public CreateInstanceCommand createInstanceCommand() {
        return new CreateComponentInstanceCommand();
    }

    public ILabelPresentation createPresentation() {
        IComponentInstancePresentation presentation = new ComponentInstancePresentation();
        // Defaults are applied before the presentation is returned, so prepareCommand hands the
        // command a fully set up presentation.
        InstanceFactory.applyComponentInstanceDefaults(presentation);
        return presentation;
    }

    public String getModeName() {
        return "CreateComponentInstance";
    }
}

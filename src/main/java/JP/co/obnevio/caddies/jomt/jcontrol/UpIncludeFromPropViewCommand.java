package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

import java.util.List;

import unnamed.EntityStore;

/**
 * Moves the includes selected in the include tab of the property view one place up.
 */
public class UpIncludeFromPropViewCommand extends DeleteIncludeFromPropViewCommand {

    public void apply(EntityStore doc, UModelElement owner, List includes) {
        SimpleUseCase useCase = new SimpleUseCase(doc, (UUseCase) owner);
        for (int i = 0; i < includes.size(); i++) {
            useCase.upInclude((UInclude) includes.get(i));
        }
    }
}

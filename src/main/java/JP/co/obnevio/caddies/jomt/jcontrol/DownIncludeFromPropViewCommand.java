package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

import java.util.List;

import unnamed.EntityStore;

/**
 * Moves the includes selected in the include tab of the property view one place down.
 */
public class DownIncludeFromPropViewCommand extends DeleteIncludeFromPropViewCommand {

    /** The lowest goes first, so neighbours that are both selected keep their order. */
    public void apply(EntityStore doc, UModelElement owner, List includes) {
        SimpleUseCase useCase = new SimpleUseCase(doc, (UUseCase) owner);
        for (int i = includes.size() - 1; i >= 0; i--) {
            useCase.downInclude((UInclude) includes.get(i));
        }
    }
}

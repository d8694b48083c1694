package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Opens the property dialog of a component. The component is given through setElement.
 */
public class OpenComponentPropertyViewCommand extends OpenNewPropertyViewCommand {

    /**
     * No component is taken from the current view; without setElement nothing opens.
     */
    public UModelElement getModelElement() {
        return null;
    }
}

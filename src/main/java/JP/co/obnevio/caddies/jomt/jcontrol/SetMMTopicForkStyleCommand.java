package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Draws the selected mind map topics as underlined text, the fork style.
 */
public class SetMMTopicForkStyleCommand extends SetMMEdgeLinearStyleCommand {

    public SetMMTopicForkStyleCommand() {
        shape = "line";
    }

    protected boolean takes(IUPresentation p) {
        return p instanceof IMMTopicPresentation;
    }
}

package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.PresentationStyles;

/**
 * Draws the lines of the selected mind map topics and edges one pixel wide.
 */
public class SetMMLineWidthOneCommand extends SetMMEdgeLinearStyleCommand {

    /** The line width that the command sets. */
    protected int width = 1;

    protected boolean takes(IUPresentation p) {
        return p instanceof IMMTopicPresentation || p instanceof IMMEdgePresentation;
    }

    protected void setStyle(IUPresentation p) {
        PresentationStyles.setLineWidth(p, width);
    }
}

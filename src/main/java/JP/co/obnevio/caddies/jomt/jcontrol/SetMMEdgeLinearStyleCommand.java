package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.PresentationStyles;

/**
 * Draws the selected mind map edges as straight lines, in one undoable transaction. The other
 * edge styles, the topic styles and the line widths of the mind map popups set their own value the
 * same way, through the transaction of the display option commands.
 */
public class SetMMEdgeLinearStyleCommand extends SetStereotypeVisibleCommand {

    /** The shape style that the command sets. */
    protected String shape = "linear";

    /** Never shown yet, so the shared execute sets the style on every selected one. */
    protected boolean isShown(IUPresentation p) {
        return false;
    }

    protected void setShown(IUPresentation p, boolean shown) {
        setStyle(p);
    }

    /** Whether the style belongs to the presentation. */
    protected boolean takes(IUPresentation p) {
        return p instanceof IMMEdgePresentation;
    }

    protected void setStyle(IUPresentation p) {
        PresentationStyles.setShapeName(p, shape);
    }
}

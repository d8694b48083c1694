/*
 * Note diagram element used in XMI conversion. It converts sizes between Rose layout units and
 * presentation units by a factor of 3. createPresentation stores the given mapping table in an
 * inherited field, creates a fresh note presentation, links it and returns it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;

import java.util.Map;

public class NoteView extends BoxDiagramElementXmi {

    private INotePresentation basePresentation;

    public NoteView(INotePresentation inotepresentation) {
        super(inotepresentation);
        this.elementTag = "Note";
        this.basePresentation = inotepresentation;
    }
    
    /**
     * This constructor sets neither elementTag nor basePresentation here.
     */
    public NoteView(UComment ucomment, XMIRoseDiagramElementObject xmiroseoldelement) {
    	super(ucomment, xmiroseoldelement);
    }

    /**
     * This is the inverse of computeSize below. For example, a presentation 40 wide and 20 high
     * yields 120 by 60.
     */
    public Pnt2d computeScaledSize(IRectPresentation irectpresentation) {
        double d = irectpresentation.getWidth();
        double d1 = irectpresentation.getHeight();
        
        return new Pnt2d(d * 3D, d1 * 3D);
    }
    
    /**
     * create presentation with mapping, that is, new presentation.
     * @param pmap presentation mapping table
     */
    public IUPresentation createPresentation(Map pmap) {
        // Both inherited fields are assigned before linkPresentation runs, so it sees the new map
        // and the new presentation.
        presentationMap = pmap;
        presentation = new NotePresentation();
        linkPresentation();
        return presentation;
    }

    /**
     * Divides the Rose size by 3. Example: width 120 becomes 40.
     */
    public Pnt2d computeSize() {
        double d = diagramElement.getWidth() / 3D;
        double d1 = diagramElement.getHeight() / 3D;
        return new Pnt2d(d, d1);
    }
}

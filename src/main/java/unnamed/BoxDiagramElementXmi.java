package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Reads and writes a box presentation; see RectDiagramElementXmi. Subclasses reach the
 * presentation through rectPresentation.
 */
public class BoxDiagramElementXmi extends RectDiagramElementXmi {

    public IRectPresentation rectPresentation;

    public BoxDiagramElementXmi(IRectPresentation presentation) {
        super(presentation);
        rectPresentation = presentation;
    }

    public BoxDiagramElementXmi(UModelElement element, XMIRoseDiagramElementObject elementObject) {
        super(element, elementObject);
    }
}

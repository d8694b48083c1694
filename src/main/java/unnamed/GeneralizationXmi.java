/*
 * XMI handler for a generalization. One constructor wraps a generalization presentation and sets
 * idPrefix to Inheritance; the other takes the model generalization and a diagram element object.
 * createPresentation makes a new GeneralizationPresentation and links it, and
 * findEndpointPresentations returns the supertype's and the subtype's presentations.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 汎化
 */
public class GeneralizationXmi extends BinaryRelationDiagramElementXmi {

    private IGeneralizationPresentation generalizationPresentation;

    public GeneralizationXmi(IGeneralizationPresentation p) {
        super(p);
        idPrefix = "Inheritance";
        generalizationPresentation = p;
    }
    
    /**
     * idPrefix is not set by this constructor.
     */
    public GeneralizationXmi(UGeneralization r, XMIRoseDiagramElementObject a) {
        super(r, a);
    }

    public IUPresentation createPresentation(Map presentationMap) {
        // The map is stored before linkPresentation runs, so it is already in place during
        // linking.
        this.presentationMap = presentationMap;
        presentation = new GeneralizationPresentation();
        linkPresentation();
        return presentation;
    }
    
    public List findEndpointPresentations() {
		List points = new ArrayList();
		UGeneralization generalization = (UGeneralization) modelElement;
		
        IJomtPresentation end1 =
            findPresentation(generalization.getSupertype());
        IJomtPresentation end2 =
            findPresentation(generalization.getSubtype());
		// Order matters: index 0 is the supertype end and index 1 is the subtype end.
		points.add(end1);
		points.add(end2);
		return points;
    }

}

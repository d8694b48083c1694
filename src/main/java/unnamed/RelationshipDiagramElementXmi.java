package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

/**
 * The presentation node of a relationship between two elements, as the dependency builder
 * extends it.
 */
public class RelationshipDiagramElementXmi extends BinaryRelationDiagramElementXmi {

    public RelationshipDiagramElementXmi(IBinaryRelationPresentation presentation) {
        super(presentation);
    }

    public RelationshipDiagramElementXmi(URelationship relationship, XMIRoseDiagramElementObject element) {
        super(relationship, element);
    }
}

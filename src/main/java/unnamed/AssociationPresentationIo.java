/*
 * Reads and writes an association's diagram presentation. On writing, writeAttributes appends four
 * name/value pairs after whatever the superclass writes. On reading, createPresentation makes a
 * fresh AssociationPresentation, links it, and then applies the same four property names from
 * propertyDescriptors to it. The writer and the table must therefore keep the same names for a
 * value to survive a round trip.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class AssociationPresentationIo extends BinaryRelationDiagramElementXmi {

    /**
     * Each row holds an attribute name, the setter to call and the value's type name.
     * linkPresentation hands the rows to DiagramPresentationBuilder.applyStyles.
     */
    private static String propertyDescriptors[][] = {
            {
                    "qualifierBoxATypeVisibility", "setQualifierBoxATypeVisibility", "boolean"
            }, {
            "qualifierBoxBTypeVisibility", "setQualifierBoxBTypeVisibility", "boolean"
    }, {
            "nameDirectionVisible", "setNameDirectionVisible", "boolean"
    }, {
            "nameDirectionReverse", "setNameDirectionReverse", "String"
    }
    };
    private Map presentationMap;
    private IAssociationPresentation associationPresentation;

    /**
     * This reading constructor leaves associationPresentation null, so writeAttributes only works
     * on an instance built with the other constructor.
     */
    public AssociationPresentationIo(URelationship urelationship, XMIRoseDiagramElementObject xmiroseelementobjectbase) {
        super(urelationship, xmiroseelementobjectbase);
        presentationMap = null;
    }

    public AssociationPresentationIo(IAssociationPresentation iassociationpresentation) {
        super(iassociationpresentation);
        presentationMap = null;
        idPrefix = "Association";
        associationPresentation = iassociationpresentation;
    }

    public void writeAttributes(AttributesImpl attributesimpl) {
        super.writeAttributes(attributesimpl);
        // The three visibility flags are converted with the inherited booleanToString, while
        // nameDirectionReverse below goes through String.valueOf.
        String s = booleanToString(associationPresentation.getQualifierBoxATypeVisibility());
        extraAttributes.add(new String[]{
                "qualifierBoxATypeVisibility", s
        });
        s = booleanToString(associationPresentation.getQualifierBoxBTypeVisibility());
        extraAttributes.add(new String[]{
                "qualifierBoxBTypeVisibility", s
        });
        s = booleanToString(associationPresentation.getNameDirectionVisible());
        extraAttributes.add(new String[]{
                "nameDirectionVisible", s
        });
        s = String.valueOf(associationPresentation.getNameDirectionReverse());
        extraAttributes.add(new String[]{
                "nameDirectionReverse", s
        });
    }

    public IUPresentation createPresentation(Map map) {
        presentationMap = map;
        presentation = new AssociationPresentation();
        // Linking must come after the new presentation is assigned, because the overridden
        // linkPresentation writes styles into that object.
        linkPresentation();
        return presentation;
    }

    /**
     * The list always has two entries: first the presentation of the type at connection 0, then
     * the one at connection 1. Each entry is added exactly as findPresentation returns it.
     */
    public List findEndpointPresentations() {
        List list = new ArrayList();
        UAssociation uassociation = (UAssociation) modelElement;
        IJomtPresentation umlpresentation = findPresentation(uassociation.getConnection(0).getType());
        IJomtPresentation umlpresentation1 = findPresentation(uassociation.getConnection(1).getType());
        list.add(umlpresentation);
        list.add(umlpresentation1);
        return list;
    }

    public void linkPresentation() {
        super.linkPresentation();
        // The style table is applied only after the superclass link step has run on the same
        // presentation.
        DiagramPresentationBuilder.applyStyles(propertyDescriptors, diagramElement, presentation);
    }
}

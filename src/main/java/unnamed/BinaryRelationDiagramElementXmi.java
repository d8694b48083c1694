/*
 * Writes and restores the two endpoints and the right-angle style of a binary relationship
 * presentation. On write, writeAttributes adds the ids of server 0 and server 1 as startPs and
 * endPs, plus the right-angle flag, after the inherited attributes. On read, linkPresentation
 * applies the style table, resolves the two ids back to presentations, and sets them as source and
 * target. An id is resolved through the builder's id map first; failing that, the element with
 * that id is looked up in the same diagram and its presentation is fetched or created.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Serializes/Deserializes a binary relationship presentation
 */
public class BinaryRelationDiagramElementXmi extends PathDiagramElementXmi
{
    /**
     * Each row holds a style name, the setter that receives it, and the value type for
     * applyStyles; here rightAngle feeds setRightAngleConstraint as a boolean.
     */
    private static String styleAttributeMappings[][] = {
        {
            "rightAngle", "setRightAngleConstraint", "boolean"
        }
    };
    /**
     * Set only by the presentation constructor; the constructor that reads from a Rose element
     * leaves it null, and writeAttributes dereferences it.
     */
    private IBinaryRelationPresentation relationPresentation;

    public BinaryRelationDiagramElementXmi(IBinaryRelationPresentation binaryrelationpresentation)
    {
        super(binaryrelationpresentation);
        relationPresentation = binaryrelationpresentation;
    }

    public BinaryRelationDiagramElementXmi(URelationship urelationship, XMIRoseDiagramElementObject xmiroseDiagramElementObject)
    {
        super(urelationship, xmiroseDiagramElementObject);
    }

    public void writeAttributes(AttributesImpl attributesimpl)
    {
        super.writeAttributes(attributesimpl);
        // Server 0 is written as the start and server 1 as the end, and linkPresentation reads
        // them back in that order.
        String s = relationPresentation.getServer(0).getId();
        extraAttributes.add(new String[] {
            "startPs", s
        });
        String s1 = relationPresentation.getServer(1).getId();
        extraAttributes.add(new String[] {
            "endPs", s1
        });
        String s2 = booleanToString(relationPresentation.isRightAngleConstraint());
        extraAttributes.add(new String[] {
            "rightAngle", s2
        });
    }

    public void linkPresentation()
    {
        super.linkPresentation();
        DiagramPresentationBuilder.applyStyles(styleAttributeMappings, diagramElement, presentation);
        IBinaryRelationPresentation ibinaryrelationpresentation = (IBinaryRelationPresentation)presentation;
        java.util.List list = new ArrayList();
        String s = diagramElement.getStyleValue("startPs");
        String s1 = diagramElement.getStyleValue("endPs");
        // When both ids were stored they decide the endpoints; otherwise findEndpointPresentations
        // is consulted, and a null result or fewer than two entries leaves the relation unlinked.
        if(s != null && s1 != null)
        {
            IUPresentation iupresentation = findPresentationById(s);
            IUPresentation iupresentation1 = findPresentationById(s1);
            // When either id cannot be resolved, neither source nor target is set, so the
            // presentation is never linked at only one end.
            if(iupresentation == null || iupresentation1 == null)
            {
                return;
            }
            list.add(iupresentation);
            list.add(iupresentation1);
        } else
        {
            list = findEndpointPresentations();
            if(list == null || list.size() < 2)
            {
                return;
            }
        }
        // Index 0 becomes the source and index 1 the target, matching the startPs and endPs order.
        ibinaryrelationpresentation.setSourcePresentation((IUPresentation)list.get(0));
        ibinaryrelationpresentation.setTargetPresentation((IUPresentation)list.get(1));
    }

    public java.util.List findEndpointPresentations()
    {
        return null;
    }

    /**
     * Returns null when the id is in neither the id map nor the diagram, or when creating the
     * presentation throws IOException.
     */
    public IUPresentation findPresentationById(String s)
    {
        IUPresentation iupresentation = null;
        Object obj = DiagramPresentationBuilder.presentationsById.get(s);
        if(obj == null)
        {
            XMIRoseDiagramElementObject xmiroseDiagramElementObject = DiagramPresentationBuilder.findElementById(diagramElement.getDiagram(), s);
            try
            {
                if(xmiroseDiagramElementObject != null)
                    iupresentation = DiagramPresentationBuilder.getOrCreatePresentation(presentationMap, xmiroseDiagramElementObject);
            }
            catch(IOException _ex)
            {
                return null;
            }
            return iupresentation;
        } else
        {
            iupresentation = (IUPresentation)obj;
            return iupresentation;
        }
    }

}

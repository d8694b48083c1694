/*
 * Persists a label presentation on top of the rectangle element writer. writeAttributes adds the
 * AutomaticResize and Visibility values as extra attributes. linkPresentation applies the entries
 * of the property table to the presentation and then resizes it if auto-resize is on.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import org.xml.sax.helpers.AttributesImpl;

public class LabelDiagramElementXmi extends RectDiagramElementXmi {

    /**
     * Each row holds an attribute name, a setter name and a value type for
     * DiagramPresentationBuilder.applyStyles.
     */
    private static String propertyTable[][] = {{"AutomaticResize", "setAutoResize", "boolean"},
                                    {"Visibility", "setVisibility", "boolean"},
                                    {"stereotypeVisibility", "setStereotypeVisibility", "boolean"}};
    private ILabelPresentation presentation3;

    public LabelDiagramElementXmi(ILabelPresentation labelpresentation) {
        super(labelpresentation);
        presentation3 = labelpresentation;
    }

    /**
     * This constructor leaves presentation3 null. writeAttributes reads presentation3, so it needs
     * an object made with the label constructor.
     */
    public LabelDiagramElementXmi(UModelElement modelelement, XMIRoseDiagramElementObject elementObject) {
        super(modelelement, elementObject);
    }

    public void writeAttributes(AttributesImpl attributesimpl) {
        super.writeAttributes(attributesimpl);

        String s1 = booleanToString(presentation3.getAutoResize());
        extraAttributes.add(new String[]{"AutomaticResize", s1});
        s1 = booleanToString(presentation3.getVisibility());
        extraAttributes.add(new String[]{"Visibility", s1});
    }

    public void linkPresentation() {
        super.linkPresentation();
        DiagramPresentationBuilder.applyStyles(propertyTable, diagramElement, presentation);
        // The resize runs after applyStyles, so it sees the auto-resize value just applied.
        if(((ILabelPresentation)presentation).getAutoResize()) ((ILabelPresentation)presentation).resize();
    }

}

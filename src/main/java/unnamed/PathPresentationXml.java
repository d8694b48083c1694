/*
 * Writes a path presentation's XMI body after the common presentation data and registers digester
 * rules that rebuild it. writeBody emits, in order, the name label, stereotype labels, the point
 * list and constraint labels, each wrapped in its own PathPresentation.* element, and
 * registerRules maps the same element names back onto a new PathPresentation.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;

import org.xml.sax.SAXException;

/**
 * Writes a path presentation as XMI and registers the digester rules
 * that read it back.
 */
public class PathPresentationXml extends JomtPresentationXmi {

    /**
     * Set only by the one-argument constructor; writeBody dereferences it, so an instance made
     * with the no-argument constructor cannot write.
     */
    private IPathPresentation presentation;

    public PathPresentationXml() {
    }

    public PathPresentationXml(IPathPresentation view) {
        super(view);
        elementTag = "PathPresentation";
        this.presentation = view;
    }

    /**
     * Labels that are null or have empty text are skipped, so a path with no visible name writes
     * no namePresentation element; null stereotype or constraint lists are skipped as well.
     */
    public void writeBody() throws SAXException {
        super.writeBody();

        ILabelPresentation labelPresentation = presentation.
            getNamePresentation();
        if (labelPresentation != null && labelPresentation.getLabel().length() > 0) {
            xmiWriter.startElement("http://modeler.example/Jude/namespace/", "PathPresentation.namePresentation");
            idRegistry.writePresentation(labelPresentation);
            xmiWriter.endElement("http://modeler.example/Jude/namespace/", "PathPresentation.namePresentation");
        }

        if (presentation.getStereotypePresentations() != null) {
            for (int i = 0; i < presentation.getStereotypePresentations().size(); i++) {
                labelPresentation = presentation.getStereotypePresentation(i);
                if (labelPresentation != null &&
                    labelPresentation.getLabel().length() > 0) {
                    xmiWriter.startElement("http://modeler.example/Jude/namespace/", "PathPresentation.stereotypePresentation");
                    idRegistry.writePresentation(labelPresentation);
                    xmiWriter.endElement("http://modeler.example/Jude/namespace/", "PathPresentation.stereotypePresentation");
                }
            }
        }

        if (presentation.getPoints() != null && presentation.getPoints().length > 0) {
            Pnt2d pts[] = presentation.getPoints();
            xmiWriter.startElement("http://modeler.example/Jude/namespace/", "PathPresentation.points");

            // Points go out as a flat run of XMI.field elements, x then y via String.valueOf: two
            // points give four fields in the order x1, y1, x2, y2, while a null or empty array
            // writes no points element at all.
            for (int i = 0; i < pts.length; i++) {
                Pnt2d pt = pts[i];
                String s = String.valueOf(pt.x);
                xmiWriter.writeTextElement("", "XMI.field", s);
                s = String.valueOf(pt.y);
                xmiWriter.writeTextElement("", "XMI.field", s);
            }
            xmiWriter.endElement("http://modeler.example/Jude/namespace/", "PathPresentation.points");
        }

        if (presentation.getConstraintPresentations() != null) {
            for (int i = 0; i < presentation.getConstraintPresentations().size(); i++) {
                labelPresentation = presentation.getConstraintPresentation(i);
                if (labelPresentation != null &&
                    labelPresentation.getLabel().length() > 0) {
                    xmiWriter.startElement("http://modeler.example/Jude/namespace/", "PathPresentation.constraintPresentation");
                    idRegistry.writePresentation(labelPresentation);
                    xmiWriter.endElement("http://modeler.example/Jude/namespace/", "PathPresentation.constraintPresentation");
                }
            }
        }
    }

    /**
     * Rules apply only to parses after this call: it creates a PathPresentation for each
     * PathPresentation element, adds the shared base and presentation rules, rebuilds the points
     * as a Pnt2d array, and hands the child of each label wrapper to setNamePresentation,
     * addStereotypePresentation or addConstraintPresentationXMI, naming ILabelPresentation as the
     * parameter type.
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/PathPresentation",
                                 (pathPresentationClass == null) ? (pathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.PathPresentation" )) : pathPresentationClass);
        XmiWriterBase.addCommonRules("PathPresentation");
        JomtPresentationXmi.addCommonRules("PathPresentation");
        digester.addArrayRule("!*/PathPresentation.points", "points", (pnt2dClass == null) ? (pnt2dClass = loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d" )) : pnt2dClass, true);

        digester.addSetNext("!*/PathPresentation.namePresentation/?", "setNamePresentation", ((labelPresentationClass == null) ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation" )) : labelPresentationClass).getName());
        digester.addSetNext("!*/PathPresentation.stereotypePresentation/?", "addStereotypePresentation", ((labelPresentationClass == null) ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation" )) : labelPresentationClass).getName());
        digester.addSetNext("!*/PathPresentation.constraintPresentation/?", "addConstraintPresentationXMI", ((labelPresentationClass == null) ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation" )) : labelPresentationClass).getName());
    }


    public static Class pathPresentationClass = null;
    public static Class pnt2dClass = null;
    public static Class labelPresentationClass = null;
    /**
     * Uses Class.forName and rethrows ClassNotFoundException as NoClassDefFoundError; the three
     * Class fields above cache its results on first use.
     */
    public static Class loadClass(String className) {
        try {
            return Class. forName(className);
        } catch(java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}

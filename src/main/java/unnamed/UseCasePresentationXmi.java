/*
 * Reads and writes a use case's presentation as XMI. Writing adds two boolean attributes,
 * withinOvalName and stereotypeAboveOval, as "true" or "false" after the inherited ones.
 * registerDigesterRules maps the same attributes back onto properties of the created presentation.
 * The static Class field caches the presentation class once it is loaded.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;

import org.xml.sax.helpers.AttributesImpl;

public class UseCasePresentationXmi extends ClassifierPresentationXmi {

    private IUseCasePresentation presentation;

    public static Class useCasePresentationClass;

    /**
     * Leaves presentation null, so writeAttributes needs an object built with the other
     * constructor.
     */
    public UseCasePresentationXmi() {
    }

    public UseCasePresentationXmi(IUseCasePresentation presentation) {
        super(presentation);
        elementTag = "UseCasePresentation";
        this.presentation = presentation;
    }

    public void writeAttributes(AttributesImpl atts) {
        super.writeAttributes(atts);
        final String withinOvalValue = String.valueOf(presentation.isWithinOvalName());
        xmiWriter.addAttribute(atts, "withinOvalName", withinOvalValue);
        final String stereotypeAboveOvalValue = String.valueOf(presentation.isStereotypeAboveOval());
        xmiWriter.addAttribute(atts, "stereotypeAboveOval", stereotypeAboveOvalValue);
    }

    public static void registerDigesterRules() {
        digester.addObjectCreate("!*/UseCasePresentation", useCasePresentationClass == null ? useCasePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation") : useCasePresentationClass);
        // The common rules of each ancestor writer are registered in turn under this element's
        // tag, so inherited properties are read back too.
        XmiWriterBase.addCommonRules("UseCasePresentation");
        JomtPresentationXmi.addCommonRules("UseCasePresentation");
        RectPresentationPersister.addCommonRules("UseCasePresentation");
        LabelPresentationXmi.addCommonRules("UseCasePresentation");
        ClassifierPresentationXmi.addCommonRules("UseCasePresentation");
        digester.addSetProperties("!*/UseCasePresentation", "withinOvalName", "withinOvalName");
        digester.addSetProperties("!*/UseCasePresentation", "stereotypeAboveOval", "stereotypeAboveOval");
    }

    /**
     * A missing class becomes an unchecked NoClassDefFoundError.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

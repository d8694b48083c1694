/*
 * Maps a UML stereotype to and from XMI. registerRules adds shared digester rules that create the
 * stereotype implementation and attach constraints and extended elements, on top of the common
 * model-element and generalizable-element rules. writeContents writes the inherited content, then
 * for the wrapped stereotype a baseClass text element per extended element, its tagged values, the
 * extended elements and the constraints. The Class fields cache classes resolved by name, so each
 * is loaded once.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.List;

import org.xml.sax.SAXException;

public class StereotypeXmi extends GeneralizableElementXmi {

    private UStereotype element;
    public static Class stereotypeImplClass;
    public static Class constraintClass;
    public static Class stereotypeClass;
    public static Class modelElementClass;

    public StereotypeXmi(UStereotype element) {
        super(element);

        this.element = element;
        this.elementTag = "Stereotype";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Stereotype", (stereotypeImplClass == null) ? (stereotypeImplClass = loadClass("JP.co.obnevio.caddies.uml.java.JUStereotypeImp")) : stereotypeImplClass);
        ModelElementXmiWriter.addCommonRules("Stereotype");
        GeneralizableElementXmi.addCommonRules("Stereotype");
        SharedDigester.addSetNext("!*/Stereotype.stereotypeConstraint/?", "addStereotypeConstraint", ((constraintClass == null) ? (constraintClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : constraintClass).getName());
        // The extendedElement path gets two rules: an inverse addStereotype rule and
        // addExtendedElement on the stereotype.
        SharedDigester.addInverseSetNext("!*/Stereotype.extendedElement/?", "addStereotype", ((stereotypeClass == null) ? (stereotypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : stereotypeClass).getName());
        SharedDigester.addSetNext("!*/Stereotype.extendedElement/?", "addExtendedElement", ((modelElementClass == null) ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();

        String tag = "Stereotype";

        // one baseClass attribute per extended element's tag
        List elem3 = element.getExtendedElements();
        for (int i = 0; i < elem3.size(); i++) {
            XmiElementWriter presenter = PresenterFactory.presenterFor((UElement) elem3.get(i));
            // Elements with no presenter are skipped, so there can be fewer baseClass entries than
            // extended elements; a tag shared by several elements is written once for each of
            // them.
            if (presenter != null) {
                String nameType = presenter.elementTag;
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", tag + ".baseClass", nameType);
            }
        }

        // elem3 is reused here for tagged values; the extended elements are fetched again as elem4
        // for the reference list.
        elem3 = element.getTaggedValue();
        String tag1 = "taggedValue";
        if (elem3 != null) {
            writeModelElements(elem3, "org.omg.xmi.namespace.UML", tag, tag1);
        }

        List elem4 = element.getExtendedElements();
        String tag2 = "extendedElement";
        // Tagged values and extended elements go through writeModelElements, constraints through
        // writeList.
        if (elem4 != null) {
            writeModelElements(elem4, "org.omg.xmi.namespace.UML", tag, tag2);
        }

        List dataValues = element.getStereotypeConstraints();
        String tag3 = "stereotypeConstraint";
        if (dataValues != null) {
            writeList(dataValues, "org.omg.xmi.namespace.UML", tag, tag3);
        }
    }

    /**
     * A missing class surfaces as NoClassDefFoundError.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}

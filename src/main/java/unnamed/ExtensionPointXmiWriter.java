/*
 * Writes a use-case extension point to XMI and registers the digester rules that read it back.
 * Writing adds an ExtensionPoint.useCase element, referring to the owning use case, after the
 * inherited content. The static Class fields cache classes looked up by name the first time
 * registerRules needs them.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import org.xml.sax.SAXException;

public class ExtensionPointXmiWriter extends ModelElementXmiWriter {

    private UExtensionPoint element;

    public static Class extensionPointImplClass;

    public static Class locationReferenceClass;

    public static Class useCaseClass;

    public ExtensionPointXmiWriter(UExtensionPoint element) {
        super(element);
        this.element = element;
        // Tag name used for the element the base writer emits.
        elementTag = "ExtensionPoint";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/ExtensionPoint", extensionPointImplClass == null ? extensionPointImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPointImp") : extensionPointImplClass);
        addCommonRules("ExtensionPoint");
        // Two rules on the same path read the location as a ULocationReference, one from the
        // xmi.value attribute and one under the location name.
        digester.addRule("!*/ExtensionPoint/ExtensionPoint.location", "xmi.value", "location", locationReferenceClass == null ? locationReferenceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.ULocationReference") : locationReferenceClass);
        digester.addRule("!*/ExtensionPoint/ExtensionPoint.location", "location", locationReferenceClass == null ? locationReferenceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.ULocationReference") : locationReferenceClass);
        // Links each parsed extension point to its enclosing use case through
        // setExtensionPointInv.
        digester.addSetNext("!*/ExtensionPoint.useCase/?", "setExtensionPointInv", (useCaseClass == null ? useCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase") : useCaseClass).getName());
    }

    public void writeContents() throws SAXException {
        super.writeContents();
        final String ownerName = "ExtensionPoint";
        final String propertyName = "useCase";
        UUseCase extensionPointInv = element.getExtensionPointInv();

        // Without a use case, no ExtensionPoint.useCase element is written at all.
        if (extensionPointInv != null) {
            // The start and end tags must carry the same name, "ExtensionPoint.useCase", in the
            // UML namespace.
            xmiWriter.startElement("org.omg.xmi.namespace.UML", (new StringBuffer()).append(ownerName).append(".").append(propertyName).toString());
            XmiWriterBase.writeReference(extensionPointInv, "UseCase");
            xmiWriter.endElement("org.omg.xmi.namespace.UML", (new StringBuffer()).append(ownerName).append(".").append(propertyName).toString());
        }
    }

    /**
     * A missing class becomes a NoClassDefFoundError, an unchecked error, so registration fails at
     * once instead of returning null.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

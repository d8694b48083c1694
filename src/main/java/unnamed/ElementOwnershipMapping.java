/*
 * Registers digester rules that read an XMI ModelElement.namespace child into a
 * UElementOwnershipImp and wire it to the enclosing namespace and the owned element. Every writer
 * hook here has an empty body, so an ownership writes nothing of its own; the element is only kept
 * in a field. Each rule class is loaded by name once and cached in a static field.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ElementOwnershipMapping extends XmiElementWriter {
    private UElementOwnership element;
    public static Class namespaceImplClass;
    public static Class namespaceClass;
    public static Class modelElementClass;
    public static Class elementOwnershipClass;

    public ElementOwnershipMapping(UElementOwnership ownership) {
        this.element = ownership;
        this.elementTag = "ElementOwnership";
    }

    public void writeBody() throws SAXException {
    }

    public void writeElement() throws SAXException {
    }

    public void writeContents() throws SAXException {
    }

    public void endElement() throws SAXException {
    }

    /**
     * All five rules share one pattern, so the digester applies them to each match in the order
     * registered. It creates the ownership, passes it to the parent through setNamespace, then
     * applies the setOwnedElement, setNamespaceOwnership and addOwnedElementOwnership rules.
     * namespaceImplClass caches UElementOwnershipImp here.
     */
    public static void registerDigesterRules() {
        Class ruleClass = null;
        ruleClass = namespaceImplClass == null ? (namespaceImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnershipImp")) : namespaceImplClass;
        digester.addObjectCreate("!*/ModelElement.namespace/?", ruleClass);
        ruleClass = namespaceClass == null ? (namespaceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace")) : namespaceClass;
        digester.addSetNext("!*/ModelElement.namespace/?", "setNamespace", ruleClass.getName());
        ruleClass = modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass;
        digester.addCall("!*/ModelElement.namespace/?", "setOwnedElement", ruleClass.getName());
        ruleClass = elementOwnershipClass == null ? (elementOwnershipClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : elementOwnershipClass;
        digester.addCallSetter("!*/ModelElement.namespace/?", "setNamespaceOwnership", ruleClass.getName());
        // elementOwnershipClass was filled by the step just above, so this always reuses the
        // cached class.
        ruleClass = elementOwnershipClass == null ? (elementOwnershipClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : elementOwnershipClass;
        digester.addCallAdder("!*/ModelElement.namespace/?", "addOwnedElementOwnership", ruleClass.getName());
    }

    public void afterWrite() {
    }

    public void addAttributes(AttributesImpl attributes) {
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

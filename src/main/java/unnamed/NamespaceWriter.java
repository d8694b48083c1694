package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes a namespace as an XMI "Namespace" element, with the elements it owns written in full
 * inside Namespace.ownedElement. Each owned element refers back to it by ModelElement.namespace.
 */
public class NamespaceWriter extends ModelElementXmiWriter {

    private UNamespace namespace;

    public static Class namespaceImplClass;

    public NamespaceWriter(UNamespace namespace) {
        super(namespace);
        this.namespace = namespace;
        elementTag = "Namespace";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/Namespace", namespaceImplClass == null
                ? (namespaceImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp"))
                : namespaceImplClass);
        ModelElementXmiWriter.addCommonRules("Namespace");
    }

    /**
     * Writes the model element contents, then the owned elements.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        List list = namespace.getAllOwnedElements();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeObservableList(list, "org.omg.xmi.namespace.UML", "Namespace", "ownedElement");
        }
    }
}

package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UElementReference;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes an element reference as an XMI "ElementReference" element with its id.
 */
public class ElementReferencePresenter extends XmiElementWriter {

    private UElementReference element;

    public ElementReferencePresenter(UElementReference reference) {
        element = reference;
        elementTag = "ElementReference";
    }

    /**
     * The model has no element reference class to create, so ElementReference elements add no
     * rules.
     */
    public static void registerRules() {
    }

    public void writeBody() throws SAXException {
        writeReference(element, elementTag);
    }

    public void afterWrite() {
        idRegistry.markWritten(idRegistry.getId(element));
    }

    public void addAttributes(AttributesImpl attrs) {
        XmiWriter.addAttribute(attrs, "xmi.id", idRegistry.getId(element));
    }

    public void writeContents() throws SAXException {
    }
}

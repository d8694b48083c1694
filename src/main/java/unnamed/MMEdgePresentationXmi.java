/*
 * Writes a mind-map edge presentation as an MMEdgePresentation element. The inherited path body
 * comes first, then a customStyleMap element with one empty styleProperty element per custom
 * style, carrying key and value attributes. registerRules sets up reading: each styleProperty
 * element becomes a JEntry whose key and value are set from those attributes, and that entry is
 * passed to addStyleEntry.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes and reads the edges of mind maps in XMI under the MMEdgePresentation tag: the path and
 * the styles set on the edge itself.
 */
public class MMEdgePresentationXmi extends PathPresentationXml {

    private static final String NS = "http://modeler.example/namespace/";

    private IMMEdgePresentation presentation;

    public static Class edgeClass;

    public static Class jEntryClass;

    public static Class stringClass;

    public MMEdgePresentationXmi(IMMEdgePresentation presentation) {
        super(presentation);
        this.presentation = presentation;
        elementTag = "MMEdgePresentation";
    }

    /**
     * Writes the path, then one styleProperty element for each custom style.
     */
    public void writeBody() throws SAXException {
        super.writeBody();
        Map styles = presentation.getCustomStyleMap();
        // A null or empty map writes no customStyleMap element at all.
        if (styles != null && styles.size() > 0) {
            XmiWriter.startElement(NS, "MMEdgePresentation.customStyleMap");
            for (Iterator it = styles.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                AttributesImpl attributes = new AttributesImpl();
                // Keys and values are cast to String, so any entry of another type throws
                // ClassCastException here.
                XmiWriter.addAttribute(attributes, "key", (String) entry.getKey());
                XmiWriter.addAttribute(attributes, "value", (String) entry.getValue());
                XmiWriter.writeEmptyElement(NS, "MMEdgePresentation.styleProperty", attributes);
            }
            XmiWriter.endElement(NS, "MMEdgePresentation.customStyleMap");
        }
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/MMEdgePresentation", edgeClass == null
                ? (edgeClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.MMEdgePresentation"))
                : edgeClass);
        XmiWriterBase.addCommonRules("MMEdgePresentation");
        JomtPresentationXmi.addCommonRules("MMEdgePresentation");
        // Like edgeClass, the JEntry and String classes are loaded on the first registration and
        // cached in static fields.
        Class entry = jEntryClass == null
                ? (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")) : jEntryClass;
        Class string = stringClass == null
                ? (stringClass = loadClass("java.lang.String")) : stringClass;
        SharedDigester.addObjectCreate("!*/MMEdgePresentation.styleProperty", entry);
        SharedDigester.addBeanPropertyRule("!*/MMEdgePresentation.styleProperty", "key", "key", string);
        SharedDigester.addBeanPropertyRule("!*/MMEdgePresentation.styleProperty", "value", "value", string);
        // The JEntry class name is given as the parameter type of addStyleEntry.
        SharedDigester.addSetNext("!*/MMEdgePresentation.styleProperty", "addStyleEntry", entry.getName());
    }
}

/*
 * Writes a whole XMI 1.1 document in one of two layouts, chosen by simpleFormat. writeDocument
 * opens the document, declares the UML namespace (and, in the full layout, an extension
 * namespace), writes the XMI root with a header and the model, then closes it. writeDiagrams,
 * writeDiagram and writePresentation get an exporter from PresentationExporterFactory for each
 * item, leave out items that have none, and turn a SAXException into a RuntimeException.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * XMI文書を出力するライタ。
 */
public class XmiDocumentWriter extends XmiWriter {

    public XmiDocumentWriter(Writer out) throws IOException {
        super(out);

        // Clears a static flag of XmiWriterBase, shared by all writers, each time a document
        // writer is created.
        XmiWriterBase.initialized = false;
    }

    public void writeDocument(JomtEntityStore es) throws SAXException, IOException {

        if (simpleFormat) {
            xmlWriter.startDocument();
            // In the simple layout the encoding follows the JVM language setting: "ja" in any case
            // picks the Japanese encoding, and anything else picks the default.
            if (System.getProperty("user.language").toLowerCase().equals("ja")) {
                xmlWriter.useJapaneseEncoding();
            }
            else {
                xmlWriter.useDefaultEncoding();
            }
        }
        else {
            xmlWriter.startStandardDocument();
        }

        xmlWriter.setFormat(2);

        AttributesImpl atts = new AttributesImpl();

        // ADD ATTRIBUTE "xmi.version = 1.1"

        xmlWriter.addAttribute(atts, "xmi.version", "1.1");

        // ADD NAMESPACE

        String URI;

        URI = "org.omg.xmi.namespace.UML";
        xmlWriter.addNamespace(URI, "UML");

        // The extension namespace and its xmlns:JUDE attribute exist only in the full layout,
        // while the UML namespace below is declared in both.
        if (!simpleFormat) {
            String extensionUri = "http://uml-tool.example/namespace/";
            xmlWriter.addNamespace(extensionUri, "JUDE");
            xmlWriter.addAttribute(atts, "xmlns:JUDE", extensionUri);
        }
        xmlWriter.addAttribute(atts, "xmlns:UML", URI);

        // All attributes are collected before the root element starts, because they are written as
        // its attributes.
        xmlWriter.startElement("XMI", atts);

        if (simpleFormat) {
            writeSimpleHeader();
        }
        else {
            writeHeader();
        }

        // The model goes between the header and the closing XMI tag.
        writeModel(es);

        xmlWriter.endElement("XMI");
        xmlWriter.endDocument();
    }

    public void writePresentation(IUPresentation pd) {

        XmlWritable presentationWriter = PresentationExporterFactory.createPresentationExporter(pd);

        // A presentation with no exporter is left out silently.
        if (presentationWriter == null) {
            return;
        }

        try {
            if (simpleFormat) {
                // The simple layout writes only the exporter's attributes. The full layout
                // branches on whether the presentation's id is already recorded as written.
                presentationWriter.writeAttributes();
            }
            else {
                if (isWritten(getId((Object) pd))) {
                    presentationWriter.beginWrite();
                }
                else {
                    presentationWriter.endWrite(); // TO WRITE ELEMENT
                    presentationWriter.writeBody();
                    presentationWriter.flushOutput();
                }
            }
        }
        catch (org.xml.sax.SAXException ex) {
            // The error is passed on, so a failing presentation stops the document.
            throw new RuntimeException(ex);
        }
    }

    public void writeDiagrams(Iterator iteratorDiagrams) throws SAXException {

        if (!simpleFormat) {
            // In the full layout all diagrams sit inside one XMI.extension element, which is
            // opened here and closed after the loop.
            xmlWriter.beginElement("", "XMI.extension");
        }

        // WRITE EACH DIAGRAM
        while (iteratorDiagrams.hasNext()) {
            Object o = iteratorDiagrams.next();

            // Objects that are not UDiagram instances are skipped. The UDiagram class is loaded
            // once and kept in diagramClass.
            if (TypeUtil.isInstance(o, (diagramClass == null) ? (diagramClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass)) {
                writeDiagram((UDiagram) o);
            }
        }

        if (!simpleFormat) {
            xmlWriter.finishElement("", "XMI.extension");
        }

    }

    public void writeDiagram(UDiagram diagram) {
        XmlElementWriter diagramExporter = PresentationExporterFactory.createDiagramExporter(diagram);

        if (diagramExporter == null) {
            return;
        }

        try {
            // Uses the same stored-key split as writePresentation; a SAXException is passed on.
            if (isWritten(getId((Object) diagram))) {
                diagramExporter.begin();
            }
            else {
                diagramExporter.writeEnd(); // TO WRITE ELEMENT
                diagramExporter.writeBody();
                diagramExporter.flush();
            }
        }
        catch (org.xml.sax.SAXException ex) {
            // Wrapped because writeDiagram declares no checked exception, so the caller of
            // writeDiagrams receives it as a RuntimeException.
            throw new RuntimeException(ex);
        }
    }

    public List presentations = new ArrayList();
    public List diagrams = new ArrayList();
    public static Class diagramClass;

    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

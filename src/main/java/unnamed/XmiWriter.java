package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes the model of an entity store as an XMI document. The writer being used is also the
 * registry of XMI ids that the element writers share: an element is written in full once, and
 * referred to by xmi.idref afterwards. The static methods write through the XML writer of the
 * current document.
 */
public class XmiWriter extends XmiWriterBase implements EntityVisitor {

    public static final String UML_NS = "org.omg.xmi.namespace.UML";

    /** The XML writer of the document being written. */
    public static IndentingXmlWriter xmlWriter = null;

    /** True for the simple (Rose) format, false for the format with presentations. */
    public boolean simpleFormat = false;

    /** Set for output whose elements are written one after another. */
    public boolean flattened = false;

    /** Objects referred to and perhaps not yet written; diagram writers write them later. */
    public List referencedElements = new ArrayList();

    /** Ids of the elements already written. */
    private Set writtenIds = new HashSet();

    /** Ids made for objects that have none of their own. */
    private Map madeIds = new IdentityHashMap();

    public static Class diagramType;

    public XmiWriter(Writer out) throws IOException {
        xmlWriter = new IndentingXmlWriter(out);
        XmiWriterBase.setXmiWriter(this);
        XmiWriterBase.setIdRegistry(this);
    }

    public void setPresentation(boolean simple) {
        simpleFormat = simple;
    }

    public void setFlattened(boolean flag) {
        flattened = flag;
    }

    public void visit(JomtEntityStore store) throws IOException, SAXException {
        writeDocument(store);
    }

    /**
     * Writes the whole document: declaration, XMI root, header, and content. The simple format
     * is written in the encoding of the language, the other one in UTF-8.
     */
    public void writeDocument(JomtEntityStore store) throws SAXException, IOException {
        if (simpleFormat) {
            xmlWriter.startDocument();
            if (System.getProperty("user.language").toLowerCase().equals("ja")) {
                xmlWriter.useJapaneseEncoding();
            } else {
                xmlWriter.useDefaultEncoding();
            }
        } else {
            xmlWriter.startStandardDocument();
        }
        xmlWriter.setFormat(2);
        AttributesImpl atts = new AttributesImpl();
        addAttribute(atts, "xmi.version", "1.1");
        xmlWriter.addNamespace(UML_NS, "UML");
        addAttribute(atts, "xmlns:UML", UML_NS);
        xmlWriter.startElement("XMI", atts);
        if (simpleFormat) {
            writeSimpleHeader();
        } else {
            writeHeader();
        }
        writeModel(store);
        xmlWriter.endElement("XMI");
        xmlWriter.endDocument();
    }

    /** Writes the header that names this writer and its version. */
    public void writeHeader() throws SAXException {
        writeHeader("Jomt XMI writer", "1.4");
    }

    /** Writes the header of the simple format, read back as Rose output. */
    public void writeSimpleHeader() throws SAXException {
        boolean japanese = System.getProperty("user.language").toLowerCase().equals("ja");
        writeHeader(japanese ? "Jomt XMI writer for Rose Japanese" : "Jomt XMI writer for Rose",
                "1.3");
    }

    private void writeHeader(String exporter, String umlVersion) throws SAXException {
        xmlWriter.beginElement("", "XMI.header");
        xmlWriter.beginElement("", "XMI.documentation");
        writeTextElement("", "XMI.exporter", exporter);
        writeTextElement("", "XMI.exporterVersion", "1.0");
        xmlWriter.finishElement("", "XMI.documentation");
        AttributesImpl atts = new AttributesImpl();
        addAttribute(atts, "xmi.name", "UML");
        addAttribute(atts, "xmi.version", umlVersion);
        writeEmptyElement("", "XMI.metamodel", atts);
        xmlWriter.finishElement("", "XMI.header");
    }

    /**
     * Writes XMI.content: the elements without owner first, then every element not yet written
     * with its owner, then the diagrams.
     */
    public void writeModel(JomtEntityStore store) throws SAXException {
        xmlWriter.beginElement("", "XMI.content");
        // Elements that no namespace owns, the model first of all, write what they own.
        List all = new ArrayList();
        for (Iterator it = store.getAllElements().iterator(); it.hasNext();) {
            Object o = it.next();
            if (TypeChecker.isInstanceOf(o, UModelElement.class)
                    && ((UModelElement) o).getNamespaceOwnership() == null) {
                all.add(0, o);
            } else {
                all.add(o);
            }
        }
        // The reader takes the first element it builds as the root, so the project model leads.
        Object model = store.getEntity("ProjectModel");
        if (model != null && all.remove(model)) {
            all.add(0, model);
        }
        for (Iterator it = all.iterator(); it.hasNext();) {
            Object o = it.next();
            if (TypeChecker.isInstanceOf(o, UElement.class) && !isDiagram(o)
                    && !isWritten(getId(o))) {
                writeElement((UElement) o);
            }
        }
        // Referred primitive types are held by no store; they follow the model.
        for (int i = 0; i < referencedElements.size(); i++) {
            Object o = referencedElements.get(i);
            if (TypeChecker.isInstanceOf(o, UPrimitive.class) && !isWritten(getId(o))) {
                writeElement((UElement) o);
            }
        }
        writeDiagrams(store.getAllElements().iterator());
        xmlWriter.finishElement("", "XMI.content");
    }

    /**
     * Writes the diagrams among the objects; this writer writes none, the document writer does.
     */
    public void writeDiagrams(Iterator objects) throws SAXException {
    }

    /**
     * Writes an element in full, or a reference when it is already written. Diagrams and elements
     * without a writer give no output.
     */
    public void writeElement(UElement element) {
        if (isDiagram(element)) {
            return;
        }
        XmiElementWriter presenter = PresenterFactory.presenterFor(element);
        if (presenter == null) {
            return;
        }
        try {
            if (isWritten(getId(element))) {
                presenter.writeBody();
            } else {
                presenter.writeElement();
                presenter.writeContents();
                presenter.endElement();
            }
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a presentation in full, or a reference when it is already written.
     */
    public void writePresentation(IUPresentation presentation) throws SAXException {
        XmlWritable writer = PresentationExporterFactory.createPresentationExporter(presentation);
        if (writer == null) {
            return;
        }
        if (isWritten(getId(presentation))) {
            writer.beginWrite();
        } else {
            writer.endWrite();
            writer.writeBody();
            writer.flushOutput();
        }
    }

    /** Writes a hyperlink element. */
    public void writeHyperlink(Hyperlink hyperlink) throws SAXException {
        HyperlinkPersister persister = new HyperlinkPersister(hyperlink);
        persister.writeElement();
        persister.writeBody();
        persister.writeEnd();
    }

    /**
     * Writes an owned object: a model element, a presentation or a hyperlink.
     */
    public void writeObservable(IExObservable observable) throws SAXException {
        if (TypeChecker.isInstanceOf(observable, IUPresentation.class)) {
            writePresentation((IUPresentation) observable);
        } else if (TypeChecker.isInstanceOf(observable, Hyperlink.class)) {
            writeHyperlink((Hyperlink) observable);
        } else if (TypeChecker.isInstanceOf(observable, UElement.class)) {
            writeElement((UElement) observable);
        }
    }

    /**
     * The XMI id of an object: the id of an element or presentation, else one made for it.
     */
    public String getId(Object object) {
        String id = null;
        if (TypeChecker.isInstanceOf(object, UElement.class)) {
            id = ((UElement) object).getId();
        } else if (TypeChecker.isInstanceOf(object, IUPresentation.class)) {
            id = ((IUPresentation) object).getId();
        }
        if (id == null) {
            id = (String) madeIds.get(object);
            if (id == null) {
                id = UniqueIdGenerator.nextId();
                madeIds.put(object, id);
            }
        }
        return id;
    }

    public boolean isWritten(String id) {
        return writtenIds.contains(id);
    }

    /** Records the element with this id as written, so that it is referred to from now on. */
    public void markWritten(String id) {
        writtenIds.add(id);
    }

    /** Forgets which presentations are referred to and still to be written. */
    public void resetPresentations() {
        referencedElements.clear();
    }

    /** Forgets all written ids. */
    public void reset() {
        writtenIds.clear();
        referencedElements.clear();
    }

    /** True when only part of the model is written, see isExported. */
    public boolean isFiltering() {
        return false;
    }

    /** True when the element is written by this writer. */
    public boolean isExported(Object element) {
        return true;
    }

    /** Flushes the output. */
    public void finish() throws IOException {
        try {
            xmlWriter.flush();
        } catch (SAXException e) {
            throw new IOException(e.getMessage());
        }
    }

    public static boolean isDiagram(Object o) {
        return TypeChecker.isInstanceOf(o, diagramType == null
                ? (diagramType = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram"))
                : diagramType);
    }

    // The methods below write through the XML writer of the current document.

    public static void addAttribute(AttributesImpl atts, String name, String value) {
        XmlDocumentWriter.addAttribute(atts, name, value);
    }

    public static void startElement(String ns, String name) throws SAXException {
        xmlWriter.beginElement(ns, name);
    }

    public static void startElement(String ns, String name, Attributes atts) throws SAXException {
        xmlWriter.startElement(ns, name, "", atts);
    }

    public static void startElementWithAttributes(String ns, String name, AttributesImpl atts)
            throws SAXException {
        xmlWriter.startElementWithAttributes(ns, name, atts);
    }

    public static void endElement(String ns, String name) throws SAXException {
        xmlWriter.finishElement(ns, name);
    }

    public static void writeEmptyElement(String ns, String name, Attributes atts)
            throws SAXException {
        xmlWriter.emptyElement(ns, name, "", atts);
    }

    /** Writes an element that holds only the text. */
    public static void writeTextElement(String ns, String name, String text) throws SAXException {
        xmlWriter.beginElement(ns, name);
        xmlWriter.characters(text == null ? "" : text);
        xmlWriter.finishElement(ns, name);
    }
}

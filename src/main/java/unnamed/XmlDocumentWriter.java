package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Writes SAX events as XML text. Namespace URIs are written with the prefixes given to
 * addNamespace; an element in any other namespace declares a prefix of its own.
 */
public class XmlDocumentWriter extends XMLFilterImpl {

    private Writer output;

    /** Whether output is a writer made here on System.out, which can follow the declared encoding. */
    private boolean toStandardOut = false;

    /** Prefixes by namespace URI. */
    private Map prefixes = new HashMap();

    /** Namespaces given to addNamespace and not yet declared on the root. */
    private Map declared = new HashMap();

    /** Prefixes made up for other namespaces; each element using one declares it. */
    private Map generated = new HashMap();

    private int prefixCounter = 0;

    private int depth = 0;

    public XmlDocumentWriter() throws UnsupportedEncodingException {
        this(new OutputStreamWriter(System.out, "UTF-8"));
        toStandardOut = true;
    }

    public XmlDocumentWriter(XMLReader parent) throws UnsupportedEncodingException {
        super(parent);
        output = new OutputStreamWriter(System.out, "UTF-8");
        toStandardOut = true;
    }

    public XmlDocumentWriter(Writer writer) {
        output = writer;
    }

    /**
     * Forgets the generated prefixes, so a reused writer starts a new document.
     */
    public void reset() {
        declared = new HashMap(prefixes);
        generated = new HashMap();
        prefixCounter = 0;
        depth = 0;
    }

    /** Sets the namespace prefix written for the URI. */
    public void addNamespace(String uri, String prefix) {
        prefixes.put(ModelReader.toRuleNamespace(uri), prefix);
        declared.put(uri, prefix);
    }

    public static void addAttribute(AttributesImpl atts, String name, String value) {
        atts.addAttribute("", name, name, "CDATA", value);
    }

    public void startDocument() throws SAXException {
        reset();
        super.startDocument();
    }

    /** Starts a document whose declaration names UTF-8. */
    public void startStandardDocument() throws SAXException {
        startDocument();
        writeDeclaration("UTF-8");
    }

    public void useJapaneseEncoding() throws SAXException {
        writeDeclaration("Shift_JIS");
    }

    public void useDefaultEncoding() throws SAXException {
        writeDeclaration("ISO-8859-1");
    }

    private void writeDeclaration(String encoding) throws SAXException {
        if (toStandardOut) {
            flush();
            try {
                output = new OutputStreamWriter(System.out, encoding);
            } catch (UnsupportedEncodingException e) {
                throw new SAXException(e);
            }
        }
        write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\r\n");
    }

    public void endDocument() throws SAXException {
        write("\r\n");
        flush();
        super.endDocument();
    }

    /** Flushes the output. */
    public void flush() throws SAXException {
        try {
            output.flush();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String uri, String lname, String qname, Attributes atts)
            throws SAXException {
        writeStartTag(uri, lname, qname, atts);
        write(">");
        depth++;
        super.startElement(uri, lname, qname, atts);
    }

    /** Starts an element, written with no line break before it by an indenting writer. */
    public void startElementWithAttributes(String uri, String lname, AttributesImpl atts)
            throws SAXException {
        writeStartTag(uri, lname, "", atts);
        write(">");
        depth++;
        super.startElement(uri, lname, "", atts);
    }

    /** Starts an element of no namespace. */
    public void startElement(String name, Attributes atts) throws SAXException {
        startElement("", name, name, atts);
    }

    /** Starts an element without attributes. */
    public void beginElement(String uri, String lname) throws SAXException {
        startElement(uri, lname, "", new AttributesImpl());
    }

    public void endElement(String uri, String lname, String qname) throws SAXException {
        write("</" + qualify(uri, lname, qname) + ">");
        depth--;
        super.endElement(uri, lname, qname);
    }

    public void endElement(String name) throws SAXException {
        endElement("", name, name);
    }

    public void finishElement(String uri, String lname) throws SAXException {
        endElement(uri, lname, "");
    }

    public void emptyElement(String uri, String lname, String qname, Attributes atts)
            throws SAXException {
        writeStartTag(uri, lname, qname, atts);
        write("/>");
        super.startElement(uri, lname, qname, atts);
        super.endElement(uri, lname, qname);
    }

    public void characters(char ch[], int start, int length) throws SAXException {
        writeEscaped(new String(ch, start, length), false);
        super.characters(ch, start, length);
    }

    public void characters(String text) throws SAXException {
        char[] ch = text.toCharArray();
        characters(ch, 0, ch.length);
    }

    /** Writes a name as text. */
    public void writeName(String name) throws SAXException {
        writeEscaped(name, false);
    }

    /** Writes the string as it is. */
    public void write(String s) throws SAXException {
        try {
            output.write(s);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    private void writeStartTag(String uri, String lname, String qname, Attributes atts)
            throws SAXException {
        String name = qualify(uri, lname, qname);
        write("<" + name);
        // The namespaces declared by addNamespace go on the root, unless the caller wrote them.
        if (depth == 0) {
            for (Iterator it = declared.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String attr = "xmlns:" + entry.getValue();
                if (atts == null || atts.getIndex(attr) < 0) {
                    write(" " + attr + "=\"");
                    writeEscaped((String) entry.getKey(), true);
                    write("\"");
                }
            }
            declared.clear();
        }
        if (generated.containsKey(ModelReader.toRuleNamespace(uri))) {
            write(" xmlns:" + generated.get(ModelReader.toRuleNamespace(uri)) + "=\"");
            writeEscaped(uri, true);
            write("\"");
        }
        if (atts != null) {
            for (int i = 0; i < atts.getLength(); i++) {
                String attr = atts.getQName(i);
                if (attr == null || attr.length() == 0) {
                    attr = atts.getLocalName(i);
                }
                write(" " + attr + "=\"");
                writeEscaped(atts.getValue(i), true);
                write("\"");
            }
        }
    }

    /*
     * The name of the element as written: prefix and local name for a namespace, else the qname
     * or local name. An unknown namespace gets a generated prefix.
     */
    private String qualify(String uri, String lname, String qname) {
        if (uri == null || uri.length() == 0) {
            return (qname != null && qname.length() > 0) ? qname : lname;
        }
        // The tool's own namespace has several spellings; they share one prefix.
        uri = ModelReader.toRuleNamespace(uri);
        String prefix = (String) prefixes.get(uri);
        if (prefix == null) {
            prefix = (String) generated.get(uri);
        }
        if (prefix == null) {
            prefix = "ns" + (++prefixCounter);
            generated.put(uri, prefix);
        }
        return prefix + ":" + lname;
    }

    private void writeEscaped(String s, boolean isAttribute) throws SAXException {
        if (s == null) {
            return;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                buf.append("&amp;");
                break;
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '"':
                buf.append(isAttribute ? "&quot;" : "\"");
                break;
            case '\r':
            case '\n':
            case '\t':
                buf.append(isAttribute ? "&#" + (int) c + ";" : String.valueOf(c));
                break;
            default:
                buf.append(c);
            }
        }
        write(buf.toString());
    }
}

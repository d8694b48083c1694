package unnamed;

import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Puts each nested element on its own line, indented indentStep spaces per depth level. With the
 * default indentStep of 0, line breaks are written but no indentation.
 */
public class IndentingXmlWriter extends XmlDocumentWriter {

    // Constructors
    public IndentingXmlWriter()
	throws UnsupportedEncodingException
    {
	super();
    }

    public IndentingXmlWriter(XMLReader parent)
	throws UnsupportedEncodingException
    {
	super(parent);
    }

    public IndentingXmlWriter(Writer writer)
	throws UnsupportedEncodingException
    {
	super(writer);
    }

    public void setFormat(int step) {
	indentStep = step;
    }

    /**
     * Clears depth and the state stack before the superclass reset, so a reused writer starts
     * again at the root.
     */
    public void reset() {
	// Set initial values
	depth = 0;
	currentState = stateStart;
	stateStack = new Stack();

	// Super
	super.reset();
    }


    // Methods that override XmlDocumentWriter
    public void startElement(String uri,
			 String lname,
			 String qname,
			 Attributes atts)
	throws SAXException {

	// Mark the parent as containing an element
	stateStack.push(stateElement);
	// The pushed marker is the parent's state. It is popped in endElement, which leaves the parent
	// marked as holding a child element, so the parent's end tag goes on a new line.
	currentState = stateStart;

	// The root element gets no leading line break.
	if (depth > 0) {
	    // Nested element -> write new line
	    super.write("\r\n");
	}
	// When enabled, the element's name or label is written as text on its own indented line before
	// the start tag.
	if (nameAsAttribute) {
	    // Insert name attribute as text
	    String name = findNameAttribute(atts);
	    if (name != null && name.length() > 0) {
		writeIndent();
		super.writeName(name);
		if (depth > 0) {
		    // Write new line
		    super.write("\r\n");
		}
	    }
	}

	// Write indent
	writeIndent();

	// Write element with indent
	super.startElement(uri, lname, qname, atts);
	depth++;
    }

    /**
     * Unlike startElement, this writes no line break before the tag.
     */
    public void startElementWithAttributes(String n, String t, AttributesImpl a)
	throws SAXException {
	// Mark the parent as containing an element
	stateStack.push(stateElement);
	currentState = stateStart;

	// Write indent
	writeIndent();

	// Write element with indent
	super.startElementWithAttributes(n, t, a);
	depth++;
    }

    public void endElement(String uri,
			 String lname,
			 String qname)
	throws SAXException {

	// Write indent
	depth--;
	    // Only an element that contained child elements closes on a new indented line. Elements
	    // with text only, or nothing, close on the same line.
	    if (currentState == stateElement) {
		// This element contains sub elements -> write new line
		super.write("\r\n");
		writeIndent();
	    }

	// Write element
	super.endElement(uri, lname, qname);

	// Restore previous
	currentState = stateStack.pop();
    }

    /**
     * Writes an empty element on its own indented line.
     */
    public void emptyElement(String uri,
			 String lname,
			 String qname,
			 Attributes atts)
	throws SAXException {

	// Mark the parent as containing an element
	stateStack.push(stateElement);
	// An empty element has no children, so its marker is popped at once, leaving the parent marked
	// as holding an element.
	currentState = stateStart;

	if (depth > 0) {
	    // Nested element -> write new line
	    super.write("\r\n");
	}

	// Write indent
	writeIndent();

	// Write element
	super.emptyElement(uri, lname, qname, atts);

	// Restore previous
	currentState = stateStack.pop();
    }

    public void characters(char ch[], int start, int length)
	throws SAXException {

	// Mark that text was written
	currentState = stateText;

	super.characters(ch, start, length);
    }


    // Public methods
    private boolean nameAsAttribute = false;
    public void enableNameAttribute() {
	nameAsAttribute = true;
    }

    // Private implementation
    private String findNameAttribute(Attributes atts) {
	// Find name attribute first
	String name = null;
	for (int i = 0; i < atts.getLength(); i++) {
	    // The local name is matched case-insensitively. The first non-empty "name" wins; otherwise
	    // the first "label" is used; null if neither exists.
	    if (atts.getLocalName(i).equalsIgnoreCase("name")) {
		// Use found name
		name = atts.getValue(i);
		break;
	    }
	}
	if (name == null || name.length() == 0) {
	    // Find label attribute next
	    for (int i = 0; i < atts.getLength(); i++) {
		if (atts.getLocalName(i).equalsIgnoreCase("label")) {
		    // Use found label
		    name = atts.getValue(i);
		    break;
		}
	    }
	}
	return name;
    }

    private void writeIndent() throws SAXException {
	if (indentStep > 0 && depth > 0) {
	    // Example: indentStep 4 at depth 10 needs 40 spaces, which the 30-space buffer writes as a
	    // chunk of 30 and then 10.
	    int numSpaces = indentStep * depth;
	    if (numSpaces < indentSpaces.length) {
		characters(indentSpaces, 0, numSpaces);
	    }
	    else {
		// Fill indent string.
		int remain = numSpaces;
		for (; remain > 0; remain -= indentSpaces.length) {
		    characters(indentSpaces, 0,
			       (remain < indentSpaces.length)
			       ? remain : indentSpaces.length);
		}
	    }
	}
    }

    private char[] indentSpaces =
	"                              ".toCharArray();
    private static final Object stateStart = new Object();
    private static final Object stateElement = new Object();
    private static final Object stateText = new Object();
    private Object currentState = stateStart;
    private Stack stateStack = new Stack();
    private int indentStep = 0;
    private int depth = 0;
}

/*
 * Writes a UML diagram as XMI through the shared xmiWriter and idRegistry, and registers Digester
 * rules to read it back. begin writes only an idref reference; writeEnd opens the full Diagram
 * element with id, name, type and version and marks the id written; writeBody adds the namespace,
 * tagged values and presentations; flush closes the element. Presentations are written with path
 * presentations last. Objects queued in referencedElements while writing are then drained in
 * rounds until none remain. Class objects are looked up by name on first use and cached in static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a diagram element.
 */
public class DiagramExtensionWriter  extends XmiWriterBase implements DiagramWriter {
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null and
     * does not set elementTag.
     */
    public UDiagram diagram;

    public boolean indent;
    
	/**
	 * Filled on first use by loadClass and reused afterwards.
	 */
	public static Class iPresentationClass;
	public static Class iPathPresentationClass;
	public static Class udiagramImplClass;
	public static Class unameClass;
    
    public DiagramExtensionWriter() {
    }
    
    public DiagramExtensionWriter(UDiagram diagram) {
        this.diagram = diagram;
        elementTag = "Diagram";
    }
    
    /**
     * Writes an empty idref element and queues the object in referencedElements, so it is still
     * processed if that queue is drained later.
     */
    public static void writeReference(IExObservable observable, String tag) throws SAXException {
        String id = idRegistry.getId((Object) observable);
        AttributesImpl attributes = new AttributesImpl();
        xmiWriter.addAttribute(attributes, "xmi.idref", id);
        xmiWriter.writeEmptyElement("http://objectclub.esm.co.jp/Jude/namespace/", tag, attributes);
        // Queued even if the object is already written; writeBody's drain loop skips ids that are
        // already written.
        idRegistry.referencedElements.add(observable);
    }
    
    public void begin() throws SAXException {
        String s = elementTag;
        // Writes a reference only; the diagram's attributes come from writeEnd.
        writeReference(diagram, s);
    }
    
    public void writeEnd() throws SAXException {
        String id = idRegistry.getId((Object) diagram);
        String tag = elementTag;
        String name = diagram.getNameString();
        String diagramType = diagram.getDiagramType();
        AttributesImpl attributes = new AttributesImpl();
        xmiWriter.addAttribute(attributes, "xmi.id", id);
        // A non-empty name is replaced when isFlagSet() is true: a counter at 7 gives "element7"
        // and moves to 8. An empty name is written as is.
        if(!name.equals("") && isFlagSet())
        	name = new StringBuffer().append("element").append(Counter.count++).toString();
        xmiWriter.addAttribute(attributes, "name", name);
        xmiWriter.addAttribute(attributes, "typeInfo", diagramType);
        int version = diagram.getVersion();
		xmiWriter.addAttribute(attributes, "version", String.valueOf(version));
        // Left open for the body; flush writes the closing tag.
        xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", tag, attributes);
        writeDiagramEnd();
    }
    
    public void writeDiagramEnd() {
        String id = idRegistry.getId((Object) diagram);
        // Once marked, later lookups by this id see the diagram as already written.
        idRegistry.markWritten(id);
    }
    
    public void writeBody() throws SAXException {
        UNamespace namespace = diagram.getNamespace();
        if(namespace != null) {
            xmiWriter.startElement("org.omg.xmi.namespace.UML", "ModelElement.namespace");
            (new NamespaceWriter(namespace)).writeBody();
            xmiWriter.endElement("org.omg.xmi.namespace.UML", "ModelElement.namespace");
        }
        List list = diagram.getTaggedValue();
        if(list != null)
            writeObservableList(list, "org.omg.xmi.namespace.UML", "ModelElement", "taggedValue");
        List<Object> presentations = getOrderedPresentations();
        if(presentations != null) {
            int size = presentations.size();
            if(size >= 1) {
                // Clears the queue first so references left over from earlier output are not
                // drained inside this diagram.
                idRegistry.resetPresentations();
                idRegistry.referencedElements.clear();
                xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "Diagram.presentations");
                for(int j = 0; j < size; j++) {
                    Object obj = presentations.get(j);
                    idRegistry.writePresentation((IUPresentation)obj);
                }
                // writing presentations may queue further referenced objects; repeat until none are left
                while(!idRegistry.referencedElements.isEmpty()) {
                    // Copy, then clear: objects queued while this round writes land in a fresh
                    // queue for the next round. The loop ends when a round queues nothing.
                    List<Object> pending = new ArrayList(idRegistry.referencedElements);
                    idRegistry.referencedElements.clear();
                    for(Object pendingObject : pending) {
                        String id = idRegistry.getId(pendingObject);
                        if (!idRegistry.isWritten(id)) {
                            // Only presentations are written here; other queued objects are
                            // dropped from the queue without output.
                            if(TypeChecker.isInstance(pendingObject, iPresentationClass == null ? (iPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : iPresentationClass)) {
                            	idRegistry.writePresentation((IUPresentation)pendingObject);
                            }
                        }
                    }
                }
                xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "Diagram.presentations");
            }
        }
    }
    
    /**
     * Returns the diagram's presentations with path presentations moved to the end.
     */
    public List<Object> getOrderedPresentations() {
        // Example: [A, P1, B, P2], where P1 and P2 are path presentations, gives [A, B, P1, P2],
        // with the relative order inside each group kept.
        List<Object> list = new ArrayList();
        List presentations = diagram.getPresentations();
        List paths = new ArrayList();
        for(int i = 0; i < presentations.size(); i++)
            if(TypeChecker.isInstance(presentations.get(i), iPathPresentationClass == null ? (iPathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation")) : iPathPresentationClass))
                paths.add(presentations.get(i));
            else
                list.add(presentations.get(i));
        
        list.addAll(paths);
        return list;
    }
    
    public void flush() throws SAXException {
        String s = elementTag;
        xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", s);
    }
    
   
    public static void addDigesterRules() {
        // Applies to a Diagram element at any depth. Both xmi.id and xmi.idref fill the id
        // property, the name attribute is converted to UName, and typeInfo fills diagramType.
        digester.addObjectCreate("!*/Diagram", udiagramImplClass == null ? (udiagramImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp")) : udiagramImplClass);
        digester.addSetProperties("!*/Diagram", "xmi.id", "id");
        digester.addSetProperties("!*/Diagram", "xmi.idref", "id");
        digester.addSetProperties("!*/Diagram", "version", "version");
        digester.addAttributeProperty("!*/Diagram", "name", "name", unameClass == null ? (unameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : unameClass);
        digester.addSetProperties("!*/Diagram", "typeInfo", "diagramType");
    }
    
    public void setIndent(boolean flag) {
        indent = flag;
    }

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an error carrying the same message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

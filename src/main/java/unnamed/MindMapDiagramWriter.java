/*
 * Serializes a mind map diagram as an XMI "MindMap" element body and registers the reader rules
 * that rebuild one. writeBody emits, in order, the namespace, the tagged values, a presentations
 * block and, if present, a custom style block. Inside the presentations block the id registry is
 * reset, the root topic is written first, then the ordered presentations, then any elements those
 * writes queued in idRegistry.referencedElements. The static Class fields start null and are
 * filled by loadClass on first use, then reused.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;


public class MindMapDiagramWriter extends DiagramExtensionWriter {

	public UMindMapDiagram diagram;

	public static Class topicPresentationClass;

	public static Class edgePresentationClass;

	public static Class presentationClass;

	public static Class mindMapDiagramImplClass;

	public static Class nameClass;

	public static Class jEntryClass;

	public static Class stringClass;

	public MindMapDiagramWriter() {
		super();
	}

	public MindMapDiagramWriter(UMindMapDiagram diagram) {
		super(diagram);
		this.elementTag = "MindMap";
		this.diagram = diagram;
	}


	/**
	 * The namespace and tagged values are each skipped when the diagram returns null for them.
	 */
	public void writeBody() throws SAXException {


		UNamespace namespace = diagram.getNamespace();

		if (namespace != null) {

			xmiWriter.startElement("org.omg.xmi.namespace.UML", "ModelElement.namespace");
			new NamespaceWriter(namespace).writeBody();
			xmiWriter.endElement("org.omg.xmi.namespace.UML", "ModelElement.namespace");
		}

		List taggedValues = diagram.getTaggedValue();
		if (taggedValues != null) {
			writeObservableList(taggedValues, "org.omg.xmi.namespace.UML", "ModelElement",
					"taggedValue");
		}


		xmiWriter.startElement("http://modeler.example/namespace/", "MindMap.presentations");
		// Ids and the referenced-element queue are cleared before any presentation is written, so
		// nothing left from a previous write counts as already written here.
		idRegistry.reset();

		idRegistry.referencedElements.clear();

		IMMTopicPresentation root = diagram.getRoot();
		if (root != null) {
			// The root is written before the ordered list.
			idRegistry.writePresentation(root);
		}
		List presentations = getOrderedPresentations();

		if (presentations != null) {
			List ideaOrRelationships = presentations;
			int size2 = ideaOrRelationships.size();
			if (size2 >= 1) {

				for (int i = 0; i < size2; i++) {
					Object objectOrRel = ideaOrRelationships.get(i);

					// Topic and edge presentations are skipped in this pass, so only the other
					// presentation kinds in the ordered list are written here.
					if (!TypeChecker.isInstance(objectOrRel, topicPresentationClass == null ? (topicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation")) : topicPresentationClass)
							&& !TypeChecker.isInstance(objectOrRel, edgePresentationClass == null ? (edgePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation")) : edgePresentationClass)) {
						idRegistry
								.writePresentation((IUPresentation) objectOrRel);
					}
				}

				// writing may queue further referenced objects; repeat until nothing new is left
				while (!idRegistry.referencedElements.isEmpty()) {
					List needRecoding = new ArrayList(idRegistry.referencedElements);
					idRegistry.referencedElements.clear();
					for (Object object : needRecoding) {
						String id = idRegistry.getId(object);
						// An object whose id is already marked written is skipped, so an element
						// referenced several times is written once.
						if (!idRegistry.isWritten(id)) {
							// Only presentations that are neither topics nor edges are written
							// here; any other queued object is dropped from the queue without
							// being written.
							if (TypeChecker.isInstance(object, presentationClass == null ? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)
									&& !TypeChecker.isInstance(object, topicPresentationClass == null ? (topicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation")) : topicPresentationClass)
									&& !TypeChecker.isInstance(object, MindMapDiagramWriter.edgePresentationClass == null ? (MindMapDiagramWriter.edgePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation")) : MindMapDiagramWriter.edgePresentationClass)) {
								idRegistry.writePresentation(
										(IUPresentation) object);
							}
						}
					}

				}
			}
		}
		xmiWriter.endElement("http://modeler.example/namespace/", "MindMap.presentations");

		Map customStyleMap = diagram.getCustomStyleMap();
		// An empty or null style map produces no customStyleMap element at all.
		if (customStyleMap != null && customStyleMap.size() > 0) {
			xmiWriter.startElement("http://modeler.example/namespace/", "MindMap.customStyleMap");

			for (Iterator it = customStyleMap.entrySet().iterator(); it
					.hasNext();) {
				// Keys and values are cast to String, so the map must hold only strings.
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				AttributesImpl styleProp = new AttributesImpl();
				xmiWriter.addAttribute(styleProp, "key", key);
				xmiWriter.addAttribute(styleProp, "value", value);
				// Each entry becomes an empty styleProperty element whose key and value attributes
				// are read back by the styleProperty rules in addDigesterRules.
				xmiWriter.writeEmptyElement("http://modeler.example/namespace/", "MindMap.styleProperty",
						styleProp);
			}
			xmiWriter.endElement("http://modeler.example/namespace/", "MindMap.customStyleMap");
		}
	}

	/**
	 * Rules match a MindMap element at any depth and create a UMindMapDiagramImp from it.
	 */
	public static void addDigesterRules() {

		SharedDigester.addObjectCreate("!*/MindMap", mindMapDiagramImplClass == null ? (mindMapDiagramImplClass = loadClass("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp")) : mindMapDiagramImplClass);

		// Both xmi.id and xmi.idref fill the same id property.
		SharedDigester.addSetProperties("!*/MindMap",
				"xmi.id", "id");
		SharedDigester.addSetProperties("!*/MindMap",
				"xmi.idref", "id");
		SharedDigester.addSetProperties("!*/MindMap",
				"version", "version");

		SharedDigester.addSetTypedProperty("!*/MindMap", "name",
				"name", nameClass == null ? (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : nameClass);

		SharedDigester.addSetProperties("!*/MindMap", "typeInfo", "diagramType");

		// Each styleProperty element becomes a JEntry whose key and value attributes are set as
		// Strings, and is then handed to the enclosing object's addStyleEntry.
		SharedDigester.addObjectCreate("!*/MindMap.styleProperty", jEntryClass == null ? (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")) : jEntryClass);
		SharedDigester.addSetTypedProperty("!*/MindMap.styleProperty", "key", "key", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		SharedDigester.addSetTypedProperty("!*/MindMap.styleProperty", "value", "value", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		SharedDigester.addSetNext("!*/MindMap.styleProperty", "addStyleEntry", (jEntryClass == null ? (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")) : jEntryClass).getName());
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers in field
	 * initializers and expressions need no throws clause.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

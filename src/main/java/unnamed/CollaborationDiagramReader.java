/*
 * Registers digester rules that turn CollaborationDiagram elements into collaboration diagram
 * objects and copy their attributes onto properties. It also returns the diagram's presentations
 * in a fixed group order. Class objects are loaded on first use into static fields and then
 * reused.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;

import java.util.ArrayList;
import java.util.List;

public class CollaborationDiagramReader extends InteractionDiagramWriter {

	private UCollaborationDiagram diagram;

	public CollaborationDiagramReader(UCollaborationDiagram diagram) {
		super(diagram);
		this.diagram = diagram;
		// Both rule setup and output refer to the element name "CollaborationDiagram".
		elementTag = "CollaborationDiagram";
	}

	/**
	 * Every rule uses the same pattern. Both xmi.id and xmi.idref fill the id property, and the
	 * name goes through a typed property of the UName class.
	 */
	public static void addDigesterRules() {
		if (diagramClass3 == null) {
			diagramClass3 = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp");
		}
		SharedDigester.addObjectCreate("!*/CollaborationDiagram", diagramClass3);
		SharedDigester.addSetProperties("!*/CollaborationDiagram", "xmi.id", "id");
		SharedDigester.addSetProperties("!*/CollaborationDiagram", "xmi.idref",
				"id");
		if (nameClass == null) {
			nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName");
		}
		SharedDigester.addTypedProperty("!*/CollaborationDiagram", "name", "name", nameClass);
		SharedDigester.addSetProperties("!*/CollaborationDiagram", "typeInfo",
				"diagramType");
		SharedDigester.addSetProperties("!*/CollaborationDiagram",
				"isFlatMessageIndex", "flatMessageIndex");
		SharedDigester.addSetProperties("!*/CollaborationDiagram",
				"isMessageIndexVisible", "messageIndexVisible");
		SharedDigester.addSetProperties("!*/CollaborationDiagram",
				"isMessageParamVisible", "messageParamVisible");
	}

	@SuppressWarnings("unchecked")
	public List getOrderedPresentations() {
		List lres = new ArrayList();
		List lassoc = new ArrayList();
		List lobject = new ArrayList();
		List lindependent = new ArrayList();
		List presentations = diagram.getPresentations();
		for (int i = 0; i < presentations.size(); i++) {
			if (TypeChecker
					.isInstance(
							presentations.get(i),
							objectPresentationClass == null ? (objectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation"))
									: objectPresentationClass))
				lobject.add(presentations.get(i));
			else if (TypeChecker
					.isInstance(
							presentations.get(i),
							pathPresentationClass == null ? (pathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation"))
									: pathPresentationClass))
				lindependent.add(presentations.get(i));
			else if (TypeChecker
					.isInstance(
							presentations.get(i),
							messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation"))
									: messagePresentationClass))
				lassoc.add(presentations.get(i));
			else if (!TypeChecker
					.isInstance(
							presentations.get(i),
							imagePresentationClass == null ? (imagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation"))
									: imagePresentationClass))
				lres.add(presentations.get(i));
		}
		lres.addAll(0, lobject);
		lres.addAll(lindependent);
		lres.addAll(lassoc);
		return lres;
	}

	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked Error, so the lazy
	 * lookups inside expressions need no try block.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class diagramClass3;

	public static Class nameClass;

	public static Class objectPresentationClass;

	public static Class pathPresentationClass;

	public static Class messagePresentationClass;

	public static Class imagePresentationClass;

}

/*
 * Writes a UML signal to XMI and registers the rules that rebuild it on reading. writeContents
 * appends the signal's context and reception lists under the "Signal" tag in the UML namespace,
 * after the content written by the classifier base. registerRules creates a USignalImp for each
 * matching element, adds the model element, generalizable element and classifier rules, then links
 * context and reception children through addContext and addReception. The implementation classes
 * are loaded lazily and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;

import java.util.List;

import org.xml.sax.SAXException;

public class SignalRule extends ClassifierXmlHandler {

	private USignal element;

	public SignalRule(USignal modelElement) {
		super(modelElement);
		element = modelElement;
		elementTag = "Signal";
	}

	public void writeContents() throws SAXException {
		super.writeContents();
		// The same tag is used for both lists; only the role changes between them.
		String tag;
		String role;
		// Signal.context
		tag = "Signal";
		role = "context";
		List context = element.getContexts();
		// A null list writes nothing, while an empty list is still passed to writeList.
		if (context != null) {
			writeList(context, "org.omg.xmi.namespace.UML", tag, role);
		}
		// Signal.reception
		role = "reception";
		List reception = element.getReceptions();
		if (reception != null) {
			writeList(reception, "org.omg.xmi.namespace.UML", tag, role);
		}
	}

	public static void registerRules() {
		SharedDigester.addObjectCreate(
				"!*/" + "Signal",
				(signalImplClass == null) ? (signalImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignalImp"))
						: (signalImplClass));
		// The inherited rules are added in the same order as the class hierarchy, before the
		// signal-specific links.
		ModelElementXmiWriter.addCommonRules("Signal");
		GeneralizableElementXmi.addCommonRules("Signal");
		ClassifierXmlHandler.addCommonRules("Signal");
		// Signal.context
		SharedDigester.addSetNext("!*/" + "Signal" + "/" + "Signal.context" + "/?",
				"addContext",
				((behavioralFeatureClass == null)
						? (behavioralFeatureClass = loadClass(
						"JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature"))
						: (behavioralFeatureClass))
						.getName());
		// Signal.reception
		SharedDigester.addSetNext(
				"!*/" + "Signal" + "." + "reception" + "/?",
				"addReception",
				((receptionClass == null) ? (receptionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UReception"))
						: (receptionClass)).getName());
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the loads can sit inside the rule
	 * expressions without a checked exception.
	 */
	public static Class loadClass(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * The three class fields are null until registerRules first needs them; they are loaded once
	 * and reused afterwards.
	 */
	public static Class signalImplClass;
	public static Class behavioralFeatureClass;
	public static Class receptionClass;
}

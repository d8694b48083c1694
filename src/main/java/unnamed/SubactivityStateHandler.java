/*
 * Reads and writes subactivity states as XMI. registerRules adds digester rules that create the
 * state object from a SubactivityState element, copy its isConcurrent and isDynamic attributes,
 * and attach the dynamic multiplicity and dynamic argument children through their setters. On
 * output, isDynamic is added to the parent handler's attributes, and writeContents appends the two
 * optional child elements after the parent's content.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SubactivityStateHandler extends SubmachineStateHandler {

	private USubactivityState element;

	public SubactivityStateHandler(USubactivityState element) {
		super(element);
		this.element = element;
		elementTag = "SubactivityState";
	}

	/**
	 * The Class objects are looked up once and kept in the static fields. Every rule uses the same
	 * pattern prefix.
	 */
	public static void registerRules() {
		String pattern = "!*/";
		SharedDigester.addObjectCreate(
			pattern + "SubactivityState",
			(subactivityStateClass == null)
				? (subactivityStateClass =
					loadClass(
						"JP.co.obnevio.caddies.uml.BehavioralElements."
							+ "ActivityGraphs.USubactivityStateImp"))
				: subactivityStateClass);
		ModelElementXmiWriter.addCommonRules("SubactivityState");
		// Maps the XML attribute names to the bean property names: isConcurrent to concurrent and
		// isDynamic to dynamicStatus.
		SharedDigester.addSetProperties(
			pattern
				+ "SubactivityState",
			"isConcurrent",
			"concurrent");
		SharedDigester.addSetProperties(
			pattern
				+ "SubactivityState",
			"isDynamic",
			"dynamicStatus");
		// The setter is given the parameter type's class name, so the object built under the
		// nested element is passed to setDynamicMultiplicity.
		SharedDigester.addSetNext(
			pattern
				+ "SubactivityState"
				+ ".dynamicMultiplicity"
				+ "/?",
			"setDynamicMultiplicity",
			(multiplicityClass == null
				? (multiplicityClass =
					loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity"))
				: multiplicityClass).getName());
		SharedDigester.addSetNext(
			pattern
				+ "SubactivityState"
				+ ".dynamicArguments"
				+ "/?",
			"setDynamicArguments",
			(argListsExpressionClass == null
				? (argListsExpressionClass =
					loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression"))
				: argListsExpressionClass).getName());
	}

	public void addAttributes(AttributesImpl atts) {
		super.addAttributes(atts);
		String value = String.valueOf(element.getDynamicStatus());
		XmiWriter.addAttribute(atts, "isDynamic", value);
	}

	public void writeContents() throws SAXException {
		super.writeContents();
		String parent_name = "SubactivityState";
		String child_name = "dynamicMultiplicity";
		UMultiplicity child = element.getDynamicMultiplicity();
		// Each child is written only when it is set, wrapped in a SubactivityState.<role> element
		// in the UML namespace, so an absent value leaves no empty element.
		if (child != null) {
			XmiWriter.startElement(
				"org.omg.xmi.namespace.UML",
				parent_name + "." + child_name);
			MultiplicityXmi.writeMultiplicityBody(child);
			XmiWriter.endElement(
				"org.omg.xmi.namespace.UML",
				parent_name + "." + child_name);
		}
		child_name = "dynamicArguments";
		UArgListsExpression child2 = element.getDynamicArguments();
		if (child2 != null) {
			XmiWriter.startElement(
				"org.omg.xmi.namespace.UML",
				parent_name + "." + child_name);
			ArgListsExpressionXmiWriter.writeArgListsExpression(child2);
			XmiWriter.endElement(
				"org.omg.xmi.namespace.UML",
				parent_name + "." + child_name);
		}
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError with the same message, so registration
	 * fails with an error instead of a checked exception.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class subactivityStateClass;
	public static Class multiplicityClass;
	public static Class argListsExpressionClass;
}

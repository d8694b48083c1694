/*
 * Reads and writes UML Attribute elements in XMI. addRules registers digester rules that create
 * attribute implementation objects, and adds the shared model element, feature and structural
 * feature rules. It also maps visibility and changeability and attaches the initial value and
 * association end children. Each class it uses is loaded by name on first use and cached in a
 * static field. writeContents writes the inherited content first. It then writes an initialValue
 * element only for a non-empty body, and an associationEnd reference only when one is set.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import org.xml.sax.SAXException;

public class XmiAttributeRule extends StructuralFeaturePresenter {
	public XmiAttributeRule(UAttribute attribute) {
		super(attribute);
		// A typed copy of the attribute is kept so that writeContents can read the initial value
		// and association end.
		this.element = attribute;
		elementTag = "Attribute";
	}

	public static void addRules() {
		Class clazz = null;
		clazz = attributeImpClass;
		// The class is loaded only while its cache field is null; a missing class surfaces as
		// NoClassDefFoundError from loadClass.
		if (clazz == null) {
			clazz = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp");
			attributeImpClass = clazz;
		}
		digester.addObjectCreate("!*/Attribute", clazz);
		String elementName = "Attribute";
		ModelElementXmiWriter.addCommonRules(elementName);
		FeatureXmiWriter.addCommonRules(elementName);
		StructuralFeaturePresenter.addCommonRules(elementName);
		clazz = visibilityKindClass;
		if (clazz == null) {
			clazz = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind");
			visibilityKindClass = clazz;
		}
		// Visibility is taken from the xmi.value attribute of the ModelElement.visibility child,
		// and a second rule is registered for the same path.
		digester.addPTRule("!*/Attribute/ModelElement.visibility", "xmi.value",
				"visibility", clazz);
		digester.addDlRule("!*/Attribute/ModelElement.visibility", "visibility",
				clazz);
		clazz = changeableKindClass;
		if (clazz == null) {
			clazz = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind");
			changeableKindClass = clazz;
		}
		// The changeability attribute on Attribute fills the changeable property.
		digester.addPTRule("!*/Attribute", "changeability", "changeable", clazz);
		clazz = expressionClass;
		if (clazz == null) {
			clazz = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression");
			expressionClass = clazz;
		}
		// The class name is given as the parameter type that setInitialValue expects.
		digester.addSetNext("!*/Attribute.initialValue/?", "setInitialValue",
				clazz.getName());
		clazz = associationEndClass;
		if (clazz == null) {
			clazz = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd");
			associationEndClass = clazz;
		}
		digester.addSetNext("!*/Attribute.associationEnd/?",
				"setAssociationEnd", clazz.getName());
	}

	public void writeContents() throws SAXException {
		super.writeContents();
		UAttribute model = element;
		String elementName = "Attribute";
		String propertyName = null;
		propertyName = "initialValue";
		UExpression expression = model.getInitialValue();
		// Nothing is written when the expression, its body holder or the body text is null, or
		// when the body is the empty string.
		if (expression != null && expression.getBody() != null) {
			String body = expression.getBody().getBody();
			if (body != null && !(body.equals(""))) {
				XmiWriter.startElement("org.omg.xmi.namespace.UML", elementName
						+ "." + propertyName);
				ExpressionXmi.writeExpression(expression);
				XmiWriter.endElement("org.omg.xmi.namespace.UML", elementName
						+ "." + propertyName);
			}
		}
		propertyName = "associationEnd";
		UAssociationEnd associationEnd = model.getAssociationEnd();
		if (associationEnd != null) {
			XmiWriter.startElement("org.omg.xmi.namespace.UML", elementName + "."
					+ propertyName);
			// Only a reference to the association end is written, not its full content.
			XmiWriterBase.writeReference(associationEnd, "AssociationEnd");
			XmiWriter.endElement("org.omg.xmi.namespace.UML", elementName + "."
					+ propertyName);
		}
	}

	private UAttribute element;
	public static Class attributeImpClass;
	public static Class visibilityKindClass;
	public static Class changeableKindClass;
	public static Class expressionClass;
	public static Class associationEndClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so addRules stops with an unchecked
	 * error.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

/*
 * Writes a UParameter as an XMI "Parameter" element and registers Digester rules that rebuild one
 * as a JUParameterImp. The written attributes add kind; the contents add behavioralFeature,
 * defaultValue and type children. A JUParameter with ranged multiplicity also gets a multiplicity
 * child inside XMI.extension. Every Class used by the rules is loaded by name once and cached in a
 * public static field.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ParameterWriter extends ModelElementXmiWriter {

    private UParameter element;

    public ParameterWriter (UParameter el) {
	super(el);
	element = el;
	elementTag = "Parameter";
    }

    public static void registerRules() {
	// Reading always creates a JUParameterImp, while writing accepts any UParameter.
	digester.addObjectCreate("!*/Parameter", juParameterImplClass == null ? (juParameterImplClass = loadClass("JP.co.obnevio.caddies.uml.java.JUParameterImp")) : juParameterImplClass);
	addCommonRules("Parameter");
	// Kind is accepted in two forms: a nested Parameter.kind element's xmi.value, or a kind
	// attribute on Parameter itself. Both map to UParameterDirectionKind.
	digester.addKindRule("!*/Parameter.kind", "xmi.value", "kind", directionKindClass == null ? (directionKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind")) : directionKindClass);
	digester.addKindRule("!*/Parameter", "kind", "kind", directionKindClass == null ? (directionKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind")) : directionKindClass);
	digester.addSetNext("!*/Parameter.behavioralFeature/?", "setBehavioralFeature", (behavioralFeatureClass == null ? (behavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature")) : behavioralFeatureClass).getName());
	digester.addSetNext("!*/Parameter.defaultValue/?", "setDefaultValue", (expressionClass == null ? (expressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression")) : expressionClass).getName());
	digester.addSetNext("!*/Parameter.type/?", "setType", (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
	// The same type children also trigger addTypeInv in the inverse direction, with UParameter as
	// the parameter type.
	digester.addInverseSetNext("!*/Parameter.type/?", "addTypeInv", (parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : parameterClass).getName());
	digester.addSetNext("!*/Parameter.multiplicity/?", "setMultiplicity", (multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass).getName());
    }

    public void addAttributes(AttributesImpl atts) {
	super.addAttributes(atts);
	// Kind is written only when non-null with non-empty text; surrounding whitespace is trimmed
	// after the length test.
	UParameterDirectionKind kind = element.getKind();
	if (kind != null) {
	    String k = kind.toString();
	    if (k.length() > 0) {
		k = k.trim();
		xmiWriter.addAttribute(atts, "kind", k);
	    }
	}
    }

    public void writeContents() throws SAXException {
	super.writeContents();
	String n = "Parameter";
	String rel = "behavioralFeature";
	UBehavioralFeature feature = element.getBehavioralFeature();
	if (feature != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+"."+rel);
	    writeReference(feature, "BehavioralFeature");
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+"."+rel);
	}

	// A default value is written whenever the expression object exists, without checking its body
	// as AssociationEndWriter does.
	UExpression exp = element.getDefaultValue();
	if (exp != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".defaultValue");
	    ExpressionXmi.writeExpression(exp);
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".defaultValue");
	}

	UClassifier cls = element.getType();
	if (cls != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".type");
	    writeReference(cls, "Classifier");
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".type");
	}
	// Multiplicity is written only for JUParameter instances, and only when it has at least one
	// range. It sits inside an XMI.extension element with an empty namespace.
	if (TypeChecker.isInstance(element, juParameterClass == null ? (juParameterClass = loadClass("JP.co.obnevio.caddies.uml.java.JUParameter")) : juParameterClass)) {
	    UMultiplicity mult = ((JUParameter) element).getMultiplicity();
	    if (mult != null && !mult.getMultiplicityRanges().isEmpty()) {
		xmiWriter.startElement("", "XMI.extension");
		xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".multiplicity");
		MultiplicityXmi.writeMultiplicityBody(mult);
		xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".multiplicity");
		xmiWriter.endElement("", "XMI.extension");
	    }
	}
    }

    public static Class juParameterImplClass;
    public static Class directionKindClass;
    public static Class behavioralFeatureClass;
    public static Class expressionClass;
    public static Class classifierClass;
    public static Class parameterClass;
    public static Class multiplicityClass;
    public static Class juParameterClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so each lazy load in registerRules
     * stays one expression.
     */
    public static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}

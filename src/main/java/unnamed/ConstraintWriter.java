/*
 * Writes a UConstraint as an XMI "Constraint" element and registers Digester rules that rebuild
 * one on read. On write, writeContents adds a body child holding the boolean expression and a
 * constrainedElement list after the superclass output. On read, each Constraint element creates a
 * UConstraintImp, and its body and constrainedElement children are attached through setBody and
 * addConstrainedElement.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.List;

import org.xml.sax.SAXException;

public class ConstraintWriter extends ModelElementXmiWriter {

    private UConstraint element;

    public ConstraintWriter (UConstraint el) {
	super(el);
	element = el;
	elementTag = "Constraint";
    }

    public static void registerRules() {

	// The implementation class is loaded once and cached in constraintClass2; addCommonRules then
	// adds the rules shared by model elements.
	digester.addObjectCreate("!*/Constraint", constraintClass2 == null ? (constraintClass2 = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraintImp")) : constraintClass2);
	addCommonRules("Constraint");

	// Any child element under Constraint.body is passed to setBody as a UBooleanExpression.
	digester.addSetNext("!*/Constraint.body/?", "setBody", (booleanExpressionClass == null ? (booleanExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression")) : booleanExpressionClass).getName());
	digester.addSetNext("!*/Constraint.constrainedElement/?", "addConstrainedElement", (modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass).getName());
    }


    public void writeContents() throws SAXException {
	super.writeContents();
	String n = "Constraint";
	UBooleanExpression exp = element.getBody();
	// A constraint without a body writes no body wrapper element.
	if (exp != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".body");
	    BooleanExpressionXmi.writeBooleanExpression(exp);
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".body");
	}

	String rel = "constrainedElement";
	List elements = element.getConstrainedElements();
	// Each constrained element is written through writeModelElements under the
	// "constrainedElement" role; a null list writes nothing.
	if (elements != null) {
	    writeModelElements(elements, "org.omg.xmi.namespace.UML", n, rel);
	}
    }

    public static Class constraintClass2;
    public static Class booleanExpressionClass;
    public static Class modelElementClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the caching expressions in
     * registerRules stay single expressions.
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

/*
 * Writes UIterationExpression values to XMI and registers Digester rules to read them back. The
 * first write of an expression emits the full element with its language and body; any later write
 * of the same id emits only an idref.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class IterationExpressionXmi extends ExpressionXmi {

	/**
	 * IterationExpression要素を出力する
	 *
	 * @param expression
	 *   IterationExpression要素
	 *
	 * @throws SAXException
	 */
	public static void writeIterationExpression(UIterationExpression expression) throws SAXException {
		String tag = "IterationExpression";
		AttributesImpl attributes = new AttributesImpl();
		String id = idRegistry.getId(expression);
		// An id written before produces an empty reference element instead of a second copy.
		if(idRegistry.isWritten(id)) {
			xmiWriter.addAttribute(attributes, "xmi.idref", id);
			xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", tag, attributes);
		} else {
			xmiWriter.addAttribute(attributes, "xmi.id", id);
			xmiWriter.startElement("org.omg.xmi.namespace.UML", tag, attributes);
			// The id is marked as soon as the element is opened, before its children are written.
			idRegistry.markWritten(id);
			String language = expression.getLanguage().toString();
			// An empty language omits the Expression.language child; the body check below does the
			// same.
			if(language != null && language.length() > 0)
				xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language", language);
			String body = expression.getBody().toString();
			if(body != null && body.length() > 0)
				xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", body);
			xmiWriter.endElement("org.omg.xmi.namespace.UML", tag);
		}
	}

	/**
	 * IterationExpressionのRuleを追加する
	 */
	public static void addRules() {
		String s = "IterationExpression";
		// Matches an IterationExpression element at any depth. Both xmi.id and xmi.idref fill the
		// id property.
		digester.addObjectCreate("!*/IterationExpression", iterationExpressionClass == null ? (iterationExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression")) : iterationExpressionClass);
		digester.addSetProperties("!*/IterationExpression", "xmi.id", "id");
		digester.addSetProperties("!*/IterationExpression", "xmi.idref", "id");
		// Adds the rules shared with the other expression types, keyed by this tag name.
		addCommonRules(s);
		// The language text is converted to UName and the body text to UUninterpreted.
		digester.addBodyProperty("!*/IterationExpression/Expression.language", "language", unameClass == null ? (unameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : unameClass);
		digester.addBodyProperty("!*/IterationExpression/Expression.body", "body", uninterpretedClass == null ? (uninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")) : uninterpretedClass);
	}

	public static Class iterationExpressionClass;

	public static Class unameClass;

	public static Class uninterpretedClass;

	/**
	 * Sets the cached Class fields to null, the same as their default value, so each is looked up
	 * on first use.
	 */
	static
	{
		iterationExpressionClass = null;
		unameClass = null;
		uninterpretedClass = null;
	}

	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

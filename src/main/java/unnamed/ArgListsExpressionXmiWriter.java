/*
 * Writes a UArgListsExpression as an XMI element and registers the rules that read one back.
 * writeArgListsExpression writes the full element, with its language and body, the first time an
 * object's id is met. After that it writes only an empty reference element, using XmiIdRegistry as
 * the shared record of written ids. addRules maps the same element names onto object creation and
 * property setting, loading each model class once into the static Class fields through loadClass.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ArgListsExpressionXmiWriter
    extends ExpressionXmi {
     public static void writeArgListsExpression(UArgListsExpression expression)
            throws SAXException {
        String name = "ArgListsExpression";
        AttributesImpl attrs = new AttributesImpl();
        // The same expression object maps to the same id, so the written check below decides
        // between a reference and a full definition.
        String xmiId = XmiIdRegistry.getId(expression);
        if (XmiIdRegistry.isWritten(xmiId)) {
            XmiWriter.addAttribute(attrs, "xmi.idref", xmiId);
            XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", name, attrs);
        } else {
            XmiWriter.addAttribute(attrs, "xmi.id", xmiId);
            XmiWriter.startElement("org.omg.xmi.namespace.UML", name, attrs);
            // The id is marked right after the start tag, so any later write of this object, even
            // one nested inside this element, becomes an idref.
            XmiIdRegistry.markWritten(xmiId);

            // Expression.language
            String language = expression.getLanguage().toString();
            // Empty text is skipped, so an expression with an empty language gets no
            // Expression.language child at all.
            if (language != null && language.length() > 0) {
                XmiWriter.writeTextElement(
                    "org.omg.xmi.namespace.UML", "Expression.language", language);
            }

            // Expression.body
            String body = expression.getBody().toString();
            if (body != null && body.length() > 0) {
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", body);
            }
            XmiWriter.endElement("org.omg.xmi.namespace.UML", name);
        }
    }

    public static void addRules() {
        // The Class field is filled on first use and reused on every later call.
        SharedDigester.addObjectCreate("!*/ArgListsExpression",
            argListsExpressionClass == null
            ? (argListsExpressionClass = loadClass(
            "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression")) :
                argListsExpressionClass);

        // Both attributes fill the same id property, so a reference element and a defining element
        // produce objects with the same id.
        SharedDigester.addSetProperties("!*/ArgListsExpression", "xmi.id", "id");
        SharedDigester.addSetProperties("!*/ArgListsExpression", "xmi.idref", "id");

        addCommonRules("ArgListsExpression");

        // Expression.language
        SharedDigester.addPropertyRule("!*/ArgListsExpression/Expression.language",
                         "language",
                         nameClass == null
                         ? (nameClass = loadClass(
            "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : nameClass);

        // Expression.body
        SharedDigester.addPropertyRule("!*/ArgListsExpression/Expression.body",
                         "body",
                         uninterpretedClass == null
                         ? (uninterpretedClass = loadClass(
            "JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")) :
                             uninterpretedClass);
    }

    public static Class argListsExpressionClass, nameClass, uninterpretedClass;

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so the rule setup above
     * needs no checked exception handling.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

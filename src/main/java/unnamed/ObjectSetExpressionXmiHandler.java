/*
 * Maps UObjectSetExpression to and from XMI. addRules registers digester rules that create the
 * expression on an ObjectSetExpression element, copy its id attribute into the object, and read
 * the Expression.language and Expression.body children as typed properties.
 * writeObjectSetExpression emits the element. It relies on idRegistry to give each expression one
 * id and to remember which ids are already written. The three static class fields cache the
 * classes so that they are loaded only once.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes UObjectSetExpression as XMI and registers the rules that read it back.
 */
public class ObjectSetExpressionXmiHandler extends ExpressionXmi {

    /**
     * Null until the first addRules call loads the class; later calls reuse the cached value.
     */
    public static Class objectSetExpressionClass;
    public static Class nameClass;
    public static Class uninterpretedClass;

    public static void addRules() {
        SharedDigester.addObjectCreate("!*/ObjectSetExpression", objectSetExpressionClass != null ? objectSetExpressionClass
                : (objectSetExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression")));
        // xmi.id and xmi.idref both fill the same id property, so a reference element yields an
        // object that carries the id of the expression it points to.
        SharedDigester.addSetProperties("!*/ObjectSetExpression", "xmi.id", "id");
        SharedDigester.addSetProperties("!*/ObjectSetExpression", "xmi.idref", "id");
        ExpressionXmi.addCommonRules("ObjectSetExpression");
        SharedDigester.addPropertyRule("!*/ObjectSetExpression/Expression.language", "language", nameClass != null ? nameClass
                : (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")));
        SharedDigester.addPropertyRule("!*/ObjectSetExpression/Expression.body", "body", uninterpretedClass != null ? uninterpretedClass
                : (uninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")));
    }

    /**
     * Writes the expression in full the first time and as a reference afterwards.
     */
    public static void writeObjectSetExpression(UObjectSetExpression expression) throws SAXException {
        String tag = "ObjectSetExpression";
        AttributesImpl attributes = new AttributesImpl();
        String id = idRegistry.getId(expression);
        // A second write of the same expression gives only an empty element with xmi.idref, so the
        // full content appears once per id.
        if (idRegistry.isWritten(id)) {
            xmiWriter.addAttribute(attributes, "xmi.idref", id);
            xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", tag, attributes);
            return;
        }
        xmiWriter.addAttribute(attributes, "xmi.id", id);
        xmiWriter.startElement("org.omg.xmi.namespace.UML", tag, attributes);
        // The id is marked right after the start tag and before the children, so any write of this
        // id while the children are written comes out as a reference.
        idRegistry.markWritten(id);
        String language = expression.getLanguage().toString();
        // An empty language adds no Expression.language child, and an empty body below adds no
        // Expression.body child.
        if (language != null && language.length() > 0) {
            xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language", language);
        }
        String body = expression.getBody().toString();
        if (body != null && body.length() > 0) {
            xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", body);
        }
        xmiWriter.endElement("org.omg.xmi.namespace.UML", tag);
    }
}

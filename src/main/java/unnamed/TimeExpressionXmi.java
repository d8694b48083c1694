/*
 * Writes UML time expressions as XMI and registers the rules that read them back. Each expression
 * is written in full once, and later writes of the same ID emit only a reference; on reading, the
 * defining and the referring element both set the same id property.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TimeExpressionXmi extends ExpressionXmi {
    public static Class timeExpressionClass;

    public static Class nameClass;

    public static Class uninterpretedClass;

    /**
     * 指定したオブジェクトを書き出します。
     *
     * @param timeExpression 書き出す時間式
     * @throws org.xml.sax.SAXException 入出力エラーが発生した場合
     */
    public static void writeTimeExpression(final UTimeExpression timeExpression)
            throws SAXException {
        String element = "TimeExpression";

        AttributesImpl astiNode = new AttributesImpl();
        String id = XmiIdRegistry.getId(timeExpression);
        // An ID already registered produces an empty element with xmi.idref instead of a second
        // full copy.
        if (XmiIdRegistry.isRegistered(id)) {
            XmiWriter.addAttribute(astiNode, "xmi.idref", id);
            XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", element, astiNode);
        } else {
            XmiWriter.addAttribute(astiNode, "xmi.id", id);
            XmiWriter.startElement("org.omg.xmi.namespace.UML", element, astiNode);
            // The ID is registered right after the element opens, so any later write of the same
            // expression becomes a reference.
            XmiIdRegistry.register(id);

            String language =
                    timeExpression.getLanguage().toString();
            // Language and body elements are written only when their text is non-empty; if both
            // are empty the element has no children.
            if (language != null && language.length() > 0) {
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language"
                        , language);
            }

            String expression =
                    timeExpression.getBody().toString();
            if (expression != null && expression.length() > 0) {
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body"
                        , expression);
            }

            XmiWriter.endElement("org.omg.xmi.namespace.UML", element);
        }
    }

    // ClassNotFoundException を NoClassDefFoundErrorに変換
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static void addRules() {
        SharedDigester.addObjectCreate("!*/TimeExpression",
                timeExpressionClass == null ? timeExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UTimeExpression") : timeExpressionClass);

        // xmi.id and xmi.idref both go to the id property, so a reference element yields an object
        // carrying the referenced ID.
        SharedDigester.addSetProperties("!*/TimeExpression", "xmi.id", "id");
        SharedDigester.addSetProperties("!*/TimeExpression", "xmi.idref", "id");

        ExpressionXmi.addCommonRules("TimeExpression");

        // The text of the language and body child elements is set as the language and body
        // properties through the given UName and UUninterpreted classes.
        SharedDigester.addPropertyRule("!*/TimeExpression/Expression.language",
                "language",
                nameClass == null ? nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName") : nameClass);
        SharedDigester.addPropertyRule("!*/TimeExpression/Expression.body",
                "body",
                uninterpretedClass == null ? uninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted") : uninterpretedClass);
    }
}

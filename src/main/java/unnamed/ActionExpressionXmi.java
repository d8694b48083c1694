/*
 * Writes a UActionExpression as an XMI ActionExpression element, and registers digester rules that
 * read such elements back into UActionExpression objects. When writing, the first time an id is
 * seen it produces a full element with language and body children and registers the id; any later
 * time it produces only an empty element carrying xmi.idref. When reading, the rules create the
 * object, copy xmi.id or xmi.idref into its id property and add the common Expression rules. They
 * also build UName and UUninterpreted values for the language and body children. The three static
 * Class fields hold classes loaded by name, so each is looked up once and then reused.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ActionExpressionXmi extends ExpressionXmi {

    /**
     * These caches start null and are filled by addRules on first use, so later calls to addRules
     * reuse the loaded Class instead of calling loadClass again.
     */
    public static Class expressionClass2;
    public static Class languageClass;
    public static Class bodyClass;


    public static void writeActionExpression(UActionExpression actionExpression)
        throws SAXException {

        final String rawTagName = "ActionExpression";

        AttributesImpl attrs = new AttributesImpl();

        // The same id serves for both the defining element and any reference, so its registration
        // status alone decides which form is written.
        String id = XmiIdRegistry.getXmiId(actionExpression);

        // An id that is already registered becomes a reference: writing the same expression a
        // second time yields only an empty ActionExpression element with xmi.idref and no
        // children.
        if (XmiIdRegistry.isRegistered(id)) {
            XmiWriter.addAttribute(attrs, "xmi.idref", id);
            XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", rawTagName, attrs);
            return;
        } else {
            XmiWriter.addAttribute(attrs, "xmi.id", id);
            XmiWriter.startElement("org.omg.xmi.namespace.UML", rawTagName, attrs);
            // Registration follows startElement, so any later write of this id takes the reference
            // branch above.
            XmiIdRegistry.register(id);
        }

        // language
        {
            String language = actionExpression.getLanguage().toString();
            // An empty language string writes no Expression.language element at all; the body
            // below follows the same rule.
            if (language != null && language.length() > 0) {
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language", language);
            }
        }

        // body
        {
            String body = actionExpression.getBody().toString();
            if (body != null && body.length() > 0) {
                XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", body);
            }
        }

        XmiWriter.endElement("org.omg.xmi.namespace.UML", rawTagName);
    }

    public static void addRules() {

        final String qualifiedName = "!*/ActionExpression";

        // ----

        digester.addObjectCreate(qualifiedName, (expressionClass2 == null)
            ? (expressionClass2 = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression"))
            : expressionClass2 );

        // Both xmi.id and xmi.idref feed the same id property, so a defining element and a
        // reference element both leave their id on the created object.
        digester.addSetProperties(qualifiedName, "xmi.id", "id");
        digester.addSetProperties(qualifiedName, "xmi.idref", "id");

        addCommonRules("ActionExpression");

        // language

        digester.addObjectProperty(qualifiedName + "/Expression.language",
            "language", (languageClass == null)
            ? (languageClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"))
            : languageClass);

        // body

        digester.addObjectProperty(qualifiedName + "/Expression.body",
            "body", (bodyClass == null)
            ? (bodyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted"))
            : bodyClass);

    }

    // 名前からクラスを読み込む
    public static Class loadClass(String name) {
        try {
            // A missing class is rethrown as an unchecked NoClassDefFoundError carrying the
            // original message, so addRules declares no checked exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

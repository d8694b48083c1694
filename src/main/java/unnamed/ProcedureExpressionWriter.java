/*
 * Writes a procedure expression to XMI once, writing later occurrences as references. Also
 * registers the digester rules that read it back into a UProcedureExpression with its language and
 * body.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ProcedureExpressionWriter extends ExpressionXmi {

    public ProcedureExpressionWriter() {
    }

    public static void writeProcedureExpression(UProcedureExpression element)
            throws SAXException {
        String objString;
        AttributesImpl atts = new AttributesImpl();
        String tag = "ProcedureExpression";
        String id = XmiIdRegistry.getId(element);
        // An id already in the registry produces only an empty element with xmi.idref, so the
        // content appears once until the registry is reset.
        if (XmiIdRegistry.isWritten(id)) {
            XmiWriter.addAttribute(atts, "xmi.idref", id);
            XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", tag, atts);
            return;
        }
        XmiWriter.addAttribute(atts, "xmi.id", id);
        XmiWriter.startElement("org.omg.xmi.namespace.UML", tag, atts);
        // The id is registered right after the start tag and before the children, so any repeat
        // reached from this point becomes a reference.
        XmiIdRegistry.registerWritten(id);
        objString = element.getLanguage().toString();
        // Empty language or body text is left out rather than written as an empty element.
        if (objString != null && objString.length() > 0) {
            XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language", objString);
        }
        objString = element.getBody().toString();
        if (objString != null && objString.length() > 0) {
            XmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", objString);
        }
        XmiWriter.endElement("org.omg.xmi.namespace.UML", tag);
    }

    public static void addRules() {
        SharedDigester
                .addObjectCreate(
                        "!*/ProcedureExpression",
                        (procedureExpressionClass == null ? (procedureExpressionClass = ProcedureExpressionWriter
                                .loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UProcedureExpression"))
                                : procedureExpressionClass));
        // Both xmi.id and xmi.idref fill the id property, so a reference element also yields an
        // object carrying the referenced id.
        SharedDigester.addSetProperties("!*/ProcedureExpression", "xmi.id", "id");
        SharedDigester
                .addSetProperties("!*/ProcedureExpression", "xmi.idref", "id");
        ExpressionXmi.addCommonRules("ProcedureExpression");
        // Language text is read as a UName and body text as a UUninterpreted, matching the two
        // text elements written above.
        SharedDigester
                .addSetPropertyFromBody(
                        "!*/ProcedureExpression/Expression.language",
                        "language",
                        (nameClass == null ? (nameClass = ProcedureExpressionWriter
                                .loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"))
                                : nameClass));
        SharedDigester
                .addSetPropertyFromBody(
                        "!*/ProcedureExpression/Expression.body",
                        "body",
                        (uninterpretedClass == null ? (uninterpretedClass = ProcedureExpressionWriter
                                .loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted"))
                                : uninterpretedClass));
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public static Class procedureExpressionClass;

    public static Class nameClass;

    public static Class uninterpretedClass;
}

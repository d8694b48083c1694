/*
 * Reads and writes UML boolean expressions as XMI BooleanExpression elements, using the inherited
 * static digester, idRegistry and xmiWriter. addRules registers parsing rules that build a
 * UBooleanExpression and fill in its id, language and body. writeBooleanExpression emits a full
 * element the first time an expression is written. After that, it writes a reference element
 * carrying the same id. The three Class fields cache classes that are loaded by name when the
 * rules are first registered.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * UMLのXMI入出力でブール式を扱うためのヘルパークラス。
 */
public class BooleanExpressionXmi extends ExpressionXmi {

    public static void addRules()
    {
        // The class is loaded by name only once and then reused from booleanExpressionClass, so
        // calling addRules again does not repeat the lookup.
        digester.addObjectCreate("!*/BooleanExpression", booleanExpressionClass != null ? booleanExpressionClass : (booleanExpressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression")));
        // Both xmi.id and xmi.idref are copied into the same id property, so an element that only
        // refers to an expression reads back with the referenced id.
        digester.addSetProperties("!*/BooleanExpression", "xmi.id", "id");
        digester.addSetProperties("!*/BooleanExpression", "xmi.idref", "id");
        ExpressionXmi.addCommonRules("BooleanExpression");
        // UName and UUninterpreted are the classes handed to the language and body property rules.
        digester.addPropertyRule("!*/BooleanExpression/Expression.language", "language", languageNameClass != null ? languageNameClass : (languageNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")));
        digester.addPropertyRule("!*/BooleanExpression/Expression.body", "body", bodyUninterpretedClass != null ? bodyUninterpretedClass : (bodyUninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")));
    }

    public static void writeBooleanExpression(UBooleanExpression ubooleanexpression)
        throws SAXException
    {
        String s = "BooleanExpression";
        AttributesImpl attributesimpl = new AttributesImpl();
        // The id comes from the shared registry, so the same expression object gets the same id
        // across every element that writes it.
        String s1 = idRegistry.getId(ubooleanexpression);
        attributesimpl.clear();
        // If an expression is written twice, the first call writes a BooleanExpression with xmi.id
        // and its children, and the second writes an empty BooleanExpression with only xmi.idref.
        if(idRegistry.isWritten(s1))
        {
            xmiWriter.addAttribute(attributesimpl, "xmi.idref", s1);
            xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", s, attributesimpl);
        } else
        {
            xmiWriter.addAttribute(attributesimpl, "xmi.id", s1);
            xmiWriter.startElement("org.omg.xmi.namespace.UML", s, attributesimpl);
            // The id is marked as written as soon as the start tag is out, before the children are
            // written.
            idRegistry.markWritten(s1);
            String s2 = ubooleanexpression.getLanguage().toString();
            // An empty language or body produces no child element at all, rather than an empty
            // one.
            if(s2 != null && s2.length() > 0)
                xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.language", s2);
            String s3 = ubooleanexpression.getBody().toString();
            if(s3 != null && s3.length() > 0)
                xmiWriter.writeTextElement("org.omg.xmi.namespace.UML", "Expression.body", s3);
            xmiWriter.endElement("org.omg.xmi.namespace.UML", s);
        }
    }

    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes NoClassDefFoundError, which is an unchecked error, so rule
            // registration stops at the first class that is absent.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public BooleanExpressionXmi()
    {
    }

    public static Class booleanExpressionClass;
    public static Class languageNameClass;
    public static Class bodyUninterpretedClass;
}

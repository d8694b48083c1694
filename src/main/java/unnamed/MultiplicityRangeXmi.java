/*
 * Maps UML multiplicity ranges to and from XMI MultiplicityRange elements.
 * registerMultiplicityRange adds digester rules that create a UMultiplicityRange and copy its id
 * and its lower and upper attributes into it. writeMultiplicityRange emits a full element with the
 * bounds as attributes. For a range that the shared idRegistry has already marked, it emits a
 * reference element instead.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * UMLのXMI入出力で多重度の範囲を扱うためのヘルパークラス。
 */
public class MultiplicityRangeXmi extends XmiWriterBase {

    public static void registerMultiplicityRange() {
        digester.addObjectCreate("!*/MultiplicityRange", multiplicityRangeClass != null ? multiplicityRangeClass : (multiplicityRangeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange")));
        digester.addSetProperties("!*/MultiplicityRange", "xmi.id", "id");
        digester.addSetProperties("!*/MultiplicityRange", "xmi.idref", "id");
        // The bounds are read back as strings into lowerString and upperString, matching the text
        // form that the writer produces.
        digester.addSetProperties("!*/MultiplicityRange", "lower", "lowerString");
        digester.addSetProperties("!*/MultiplicityRange", "upper", "upperString");
    }

    public static void writeMultiplicityRange(UMultiplicityRange umultiplicityrange)
        throws SAXException
    {
        String s = "MultiplicityRange";
        AttributesImpl attributesimpl = new AttributesImpl();
        String s1 = XmiWriterBase.idRegistry.getId(umultiplicityrange);
        attributesimpl.clear();
        // A range that was written before becomes an empty element holding only xmi.idref with the
        // same id.
        if(XmiWriterBase.idRegistry.isWritten(s1))
        {
            xmiWriter.addAttribute(attributesimpl, "xmi.idref", s1);
            xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", s, attributesimpl);
        } else
        {
            xmiWriter.addAttribute(attributesimpl, "xmi.id", s1);
            int i = umultiplicityrange.getLower();
            // Bounds below -1 get no attribute at all, while -1 and above are written as decimal
            // text. For example, lower 0 and upper -1 give lower="0" upper="-1".
            if(i >= -1)
            {
                String s2;
                if(i == -1)
                    s2 = "-1";
                else
                    s2 = String.valueOf(i);
                xmiWriter.addAttribute(attributesimpl, "lower", s2);
            }
            int j = umultiplicityrange.getUpper();
            if(j >= -1)
            {
                String s3;
                if(j == -1)
                    s3 = "-1";
                else
                    s3 = String.valueOf(j);
                xmiWriter.addAttribute(attributesimpl, "upper", s3);
            }
            // A range has no child content, so the whole element is a single empty element.
            xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", s, attributesimpl);
            // The id is marked only after the element is written, so a later call for the same
            // range takes the idref branch.
            XmiWriterBase.idRegistry.markWritten(s1);
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, which stops rule registration at the first
     * class that is absent.
     */
    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public MultiplicityRangeXmi()
    {
    }

    public static Class multiplicityRangeClass;
}

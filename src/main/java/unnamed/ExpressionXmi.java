package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A class for processing UExpression.
 *
 */
public class ExpressionXmi extends XmiWriterBase {

    public static Class languageClass;
    public static Class bodyClass;
    public static Class expressionClass;

    /**
     * Writes the supplied UExpression out as XMI.
     *
     * @param e the expression to write
     */
	public static void writeExpression(UExpression e) throws SAXException {
		// The first write of an expression emits the full element with xmi.id. Later writes of the
		// same id emit only an empty element with xmi.idref.
		String elementTag = "Expression";
		
		AttributesImpl attrs = new AttributesImpl();
		String id = XmiIdRegistry.getId(e);

		// Write start tag for the expression. If we've
		// already written another instance of this expression,
		// only write an IDREF. Otherwise, write that start of the
		// expression and write its transient fields.
		
		attrs.clear();
		if (XmiIdRegistry.isRegistered(id)) {

			XmiWriter.addAttribute(attrs, "xmi.idref", id);
			XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", elementTag, attrs);
			
		} else {
			
			XmiWriter.addAttribute(attrs, "xmi.id", id);
			XmiWriter.startElement("org.omg.xmi.namespace.UML", elementTag, attrs);
			// The id is registered once the start tag is out, so any later reference to this
			// expression becomes an idref.
			XmiIdRegistry.register(id);

			String s;

			s = e.getLanguage().toString();
			// An empty language is omitted rather than written as an empty element.
			if (s != null && s.length() > 0) {
				XmiWriter.writeTextElement("org.omg.xmi.namespace.UML",
							elementTag + ".language", s);
			}

			s = e.getBody().toString();
			if (s != null && s.length() > 0) {
				// When the flag is set, the real body is replaced by "element" plus a shared
				// static counter. The counter advances once per written body.
				if (isFlagSet()){
					s = "element" + Counter.count++;
				}
				XmiWriter.writeTextElement("org.omg.xmi.namespace.UML",
							elementTag + ".body", s);
			}
		
			XmiWriter.endElement("org.omg.xmi.namespace.UML", elementTag);
		}
	}

    /**
     * Classes are loaded on first use and cached in the static fields. The same caching pattern
     * repeats below.
     */
    public static void addCommonRules(String elementName) {
        String pattern = "!*/" + elementName;
        SharedDigester.addAttributeObject(pattern, "language", "language",
							(languageClass == null)?
								(languageClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) :
								(languageClass));

        SharedDigester.addAttributeObject(pattern, "body", "body",
							(bodyClass == null)?
								(bodyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")) :
								(bodyClass));
    }


    public static void addRules() {
        SharedDigester.addObjectCreate("!*/Expression",
										(expressionClass == null)?
											(expressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression")) :
											(expressionClass));
        // Both xmi.id and xmi.idref fill the same id property, so a reference element reads back
        // with the id of the full one.
        SharedDigester.addSetProperties("!*/Expression", "xmi.id", "id");
        SharedDigester.addSetProperties("!*/Expression", "xmi.idref", "id");
        addCommonRules("Expression");
        SharedDigester.addBodyObject("!*/Expression/Expression.language", "language",
							(languageClass == null)?
								(languageClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) :
								(languageClass));
        SharedDigester.addBodyObject("!*/Expression/Expression.body", "body",
							(bodyClass == null)?
								(bodyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted")) :
								(bodyClass));
    }

    /* Reusable exception generation code */

    /**
        Used to load a class by name using delayed initialization.

        @param      className A <code>String</code> containing the class name to load at runtime.

        @return     The <code>Class</code> to be initialized.
    */

    public static Class loadClass(String className) {
            try
                {
                // A missing class becomes NoClassDefFoundError, which is unchecked, so callers
                // need no throws clause.
                return Class.forName(className);
                }

        catch (ClassNotFoundException ex)
                {
                throw new NoClassDefFoundError(ex.getMessage());
                }

    }
}

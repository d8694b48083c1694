/*
 * Writes a hyperlink as a single XMI element whose data is carried only in attributes, and
 * registers digester rules that rebuild a Hyperlink from them. writeElement opens the element and
 * writeEnd closes it, while writeBody and writeContent write nothing. Attribute values are escaped
 * or, when isFlagSet() holds, replaced by placeholders numbered from the shared Counter.count.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Hyperlinkの処理を行うクラス。
 */

public class HyperlinkPersister
	extends XmiWriterBase {

	private Hyperlink hyperlink;

	public HyperlinkPersister(Hyperlink h) {
		hyperlink = h;
		elementTag = "Hyperlink";
	}

	/**
	 * Attributes must be filled in before startElement because they go out with the opening tag;
	 * the element stays open until writeEnd.
	 */
	public void writeElement()
	    throws SAXException {
		String id = elementTag;
		AttributesImpl attrs = new AttributesImpl();
		writeAttributes(attrs);
		xmiWriter.startElement("http://model.example/namespace/", id,
		                       attrs);
		writeContent();
	}

	public void writeBody()
	    throws SAXException {
	}

	public void writeEnd()
	    throws SAXException {
		String tag = elementTag;
		xmiWriter.endElement("http://model.example/namespace/", tag);
	}

	public void writeContent() {
	}

	/**
	 * Writes name, type, path and comment. When isFlagSet() holds, non-empty
	 * values are replaced by placeholders.
	 * @param attrs
	 */
	public void writeAttributes(AttributesImpl attrs) {
		// A null value omits the attribute, and an empty string is written as is. Otherwise, with
		// the flag set, a url-type link gets a fixed URL and any other type gets "element" plus
		// the counter, which is then incremented: count 7 gives "element7" and leaves 8. Without
		// the flag, the value is escaped.
		String strval = hyperlink.getName();
		if (strval != null) {
			if (!strval.equals("") && isFlagSet()) {
				if (hyperlink.getType().equals("url"))
					strval = "http://product.example";
				else
					strval = "element" + (Counter.count++);
			} else if (!strval.equals(""))
				strval = TypeChecker.escape(strval);
			xmiWriter.addAttribute(attrs, "name", strval);
		}
		// The type is written unchanged and is never replaced or escaped.
		strval = hyperlink.getType();
		if (strval != null) {
			xmiWriter.addAttribute(attrs, "type", strval);
		}
		strval = hyperlink.getPath();
		if (strval != null) {
			// The path follows the same rules as the name, except that url-type links get a
			// different fixed URL.
			if (!strval.equals("") && isFlagSet()) {
				if (hyperlink.getType().equals("url"))
					strval = "http://";
				else
					strval = "element" + (Counter.count++);
			} else if (!strval.equals(""))
				strval = TypeChecker.escape(strval);
			xmiWriter.addAttribute(attrs, "path", strval);
		}
		strval = hyperlink.getComment();
		if (strval != null) {
			// Comment placeholders ignore the type. With count at 0 and a non-url link, the name,
			// path and comment become element0, element1 and element2.
			if (!strval.equals("") && isFlagSet())
				strval = "element" + (Counter.count++);
			else if (!strval.equals(""))
				strval = TypeChecker.escape(strval);
			xmiWriter.addAttribute(attrs, "comment", strval);
		}
	}

	public static void registerRules() {
		String pattern = "!*/Hyperlink";
		digester.addObjectCreate(pattern,
		                         hyperlinkClass == null
		                             ? hyperlinkClass =
		                             loadClass(
                "JP.co.obnevio.caddies.jomt.jmodel.Hyperlink")
		                             : hyperlinkClass);
		addCommonRules("Hyperlink");
	}

	/**
	 * Maps each of the four attributes to the String property of the same name, mirroring
	 * writeAttributes.
	 */
	public static void addCommonRules(String elementTag) {
		String pattern = "!*/" + elementTag;
		digester.addAttributeProperty(pattern, "name", "name",
		                      stringClass == null
		                          ? stringClass =
		                          loadClass("java.lang.String")
		                          : stringClass);
		digester.addAttributeProperty(pattern, "type", "type",
		                      stringClass == null
		                          ? stringClass =
		                          loadClass("java.lang.String")
		                          : stringClass);
		digester.addAttributeProperty(pattern, "path", "path",
		                      stringClass == null
		                          ? stringClass =
		                          loadClass("java.lang.String")
		                          : stringClass);
		digester.addAttributeProperty(pattern, "comment", "comment",
		                      stringClass == null
		                          ? stringClass =
		                          loadClass("java.lang.String")
		                          : stringClass);
	}

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class hyperlinkClass = null;
	public static Class stringClass = null;

}

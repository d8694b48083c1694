/*
 * Writes a UML argument as XMI and registers the digester rules that read it back. Writing adds
 * the xmi.id, uid and version attributes and writes the body as a reference. The value expression
 * is written only when its body text is non-empty. afterWrite then marks the argument's id as
 * written in the shared id registry. Reading creates the argument implementation class, fills id
 * from xmi.id or xmi.idref along with version and uid, and passes the nested value expression to
 * setValue.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ArgumentXmi extends XmiElementWriter {

	private UArgument argument;

	public ArgumentXmi(UArgument uArgument) {
		argument = uArgument;
		elementTag = "Argument";
	}

	public void writeBody() throws SAXException {
		String name = elementTag;
		writeReference(argument, name);
	}

	public void afterWrite() {
		// Looks up the same id that addAttributes wrote, so the registry records this argument as
		// output.
		String id = idRegistry.getId((Object) argument);
		idRegistry.markWritten(id);
	}

	public static void registerDigestRules() {
		digester.addObjectCreate("!*/Argument",
				(argumentImplClass == null) ? (argumentImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgumentImp"))
						: argumentImplClass);
		// A full definition and a reference both set the same id property, so either form yields
		// an object keyed by that id.
		digester.addSetProperties("!*/Argument", "xmi.id", "id");
		digester.addSetProperties("!*/Argument", "xmi.idref", "id");
		digester.addSetProperties("!*/Argument", "version", "version");
		digester.addSetProperties("!*/Argument", "uid", "uid");
		digester.addSetNext("!*/Argument.value/?", "setValue",
				((expressionClass == null) ? (expressionClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression"))
						: expressionClass).getName());
	}

	public void writeContents() throws SAXException {
		String name = "Argument";
		UExpression uExpression = argument.getValue();
		// No value element is written when there is no expression, no body, or a zero-length body
		// string.
		if (uExpression != null && uExpression.getBody() != null) {
			String naviString = uExpression.getBody().getBody();
			if (naviString != null && naviString.length() > 0) {
				xmiWriter.startElement("org.omg.xmi.namespace.UML", name
						+ ".value");
				ExpressionXmi.writeExpression(uExpression);
				xmiWriter.endElement("org.omg.xmi.namespace.UML", name
						+ ".value");
			}
		}
	}

	public void addAttributes(AttributesImpl attrs) {
		String id = idRegistry.getId((Object) argument);
		xmiWriter.addAttribute(attrs, "xmi.id", id);
		String uid = argument.getUid();
		// uid is optional and is left out when null, while version is always written, including 0.
		if (uid != null) {
			xmiWriter.addAttribute(attrs, "uid", uid);
		}
		int version = argument.getVersion();
		String versionText = String.valueOf(version);
		xmiWriter.addAttribute(attrs, "version", versionText);
	}

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static Class argumentImplClass;
	public static Class expressionClass;
}

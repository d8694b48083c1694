/*
 * Reads and writes UML tagged values in XMI. addDigesterRules maps several attribute and
 * child-element spellings onto the same properties, and links a tagged value to its owning model
 * element in both directions. On output, addAttributes writes the id, uid, version, tag and value,
 * and writeContents writes the owning element's reference. writeBody writes a reference to the
 * tagged value itself, and afterWrite marks its id as written in idRegistry. When isFlagSet() is
 * true, tag names and values are replaced by substitutes before writing.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TaggedValueXmiHandler extends XmiElementWriter {

	/**
	 * TaggedValue
	 */
	private UTaggedValue taggedValue;

	/**
	 * TaggedValueXmiHandler コンストラクタ
	 *
	 * @param value
	 *            タグ付き値
	 */
	public TaggedValueXmiHandler(UTaggedValue value) {
		taggedValue = value;
		elementTag = "TaggedValue";
	}

	/**
	 * Adds rules to recognize this element
	 */
	public static void addDigesterRules() {

		digester
				.addObjectCreate("!*/TaggedValue", taggedValueImplClass == null ? (taggedValueImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValueImp"))
						: taggedValueImplClass);
		// xmi.id and xmi.idref both fill the id property, so a full element and a reference
		// element set the same property.
		digester.addSetProperties("!*/TaggedValue", "xmi.id", "id");
		digester.addSetProperties("!*/TaggedValue", "version", "version");
		digester.addSetProperties("!*/TaggedValue", "xmi.idref", "id");
		digester.addSetProperties("!*/TaggedValue", "uid", "uid");
		// The tag can come from either a tag or a taggedValue attribute, and both are converted
		// through UName.
		digester.addPropertyRule("!*/TaggedValue", "tag", "tag", (nameClass == null ? (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"))
						: nameClass));
		digester.addPropertyRule("!*/TaggedValue", "taggedValue", "tag", (nameClass == null ? (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"))
						: nameClass));

		// Three attribute spellings set encodeValue; on output, addAttributes passes the stored
		// value through TypeChecker.decodeValue.
		digester.addSetProperties("!*/TaggedValue", "data", "encodeValue");
		digester.addSetProperties("!*/TaggedValue", "value", "encodeValue");
		digester.addSetProperties("!*/TaggedValue", "dataValue", "encodeValue");

		digester
				.addPropertyRule("!*/TaggedValue/TaggedValue.tag", "tag", (nameClass == null ? (nameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName"))
						: nameClass));
		digester
				.addPropertyRule("!*/TaggedValue/TaggedValue.value", "value", (uninterpretedClass == null ? (uninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted"))
						: uninterpretedClass));
		digester
				.addPropertyRule("!*/TaggedValue/TaggedValue.dataValue", "value", (uninterpretedClass == null ? (uninterpretedClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted"))
						: uninterpretedClass));

		// The model element reference gets two rules on one pattern, naming setInvTaggedValue and
		// addTaggedValue.
		digester
				.addSetNext("!*/TaggedValue/TaggedValue.modelElement/?", "setInvTaggedValue", (modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
						: modelElementClass)
						.getName());

		digester
				.addSetNextCall("!*/TaggedValue/TaggedValue.modelElement/?", "addTaggedValue", (taggedValueClass == null ? (taggedValueClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue"))
						: taggedValueClass)
						.getName());
	}

	/**
	 * @{inheritDoc}
	 */
	public void writeBody() throws org.xml.sax.SAXException {
		writeReference(taggedValue, elementTag);
	}

	public void afterWrite() {
		String id = idRegistry.getId((Object) taggedValue);
		// Uses the same idRegistry lookup as addAttributes.
		idRegistry.markWritten(id);
	}

	/**
	 * @{inheritDoc}
	 */
	public void writeContents() throws SAXException {
		String parentTag = "TaggedValue";
		String logicalName = "modelElement";
		UModelElement value = null;
		value = taggedValue.getInvTaggedValue();
		// Without an owning model element, no TaggedValue.modelElement element is written.
		if (value != null) {
			xmiWriter
					.startElement("org.omg.xmi.namespace.UML",
							parentTag + '.' + logicalName);
			writeReference(value, "ModelElement");
			xmiWriter
					.endElement("org.omg.xmi.namespace.UML", parentTag + '.'
							+ logicalName);
		}
	}

	/**
	 * @{inheritDoc}
	 */
	public void addAttributes(AttributesImpl attrs) {
		UName name = null;
		UUninterpreted value = null;
		String sName = null;
		int version = 0;

		String id = idRegistry.getId((Object) taggedValue);
		// The id is written unconditionally; uid is written only when present, and version is
		// always written as its decimal string.
		xmiWriter.addAttribute(attrs, "xmi.id", id);

		String uid = taggedValue.getUid();
		if (uid != null)
			xmiWriter.addAttribute(attrs, "uid", uid);

		version = taggedValue.getVersion();
		xmiWriter.addAttribute(attrs, "version", String
				.valueOf(version));

		name = taggedValue.getTag();
		if (name != null) {
			sName = name.toString();
			// An empty tag name writes no tag attribute.
			if (sName.length() > 0) {
				// With the flag set, only the profiles tag name is renamed; other names are
				// written unchanged.
				if (isFlagSet()) {
					if (sName.equals("jude.profiles")) {
						sName = "_jude.profiles_obfuscated";
					}
				}
				xmiWriter.addAttribute(attrs, "tag", sName);
			}
		}

		value = taggedValue.getValue();
		if (value != null) {
			String sValue = TypeChecker.decodeValue(value.toString());
			// A value that decodes to null or empty gives no value attribute.
			if (sValue != null && sValue.length() > 0) {
				if (isFlagSet()) {
					// sName is still null when the tag was missing, so such a value takes the
					// counter branch.
					if ("jude.hyperlink".equals(sName)) {
						sValue = "type%3Durl%2Cname%3Dhttp%3A%2F%2Fwww.vendor.example%2Cpath%3Dhttp%3A%2F%2F%2Ccomment%3D";
					} else {
						// Takes the shared Counter.count and advances it. With count at 7, this
						// value becomes element7 and the next replaced one element8.
						sValue = "element" + Counter.count++;
					}
				}

				xmiWriter.addAttribute(attrs, "value", sValue);
			}
		}
	}

	/**
	 * Returns the javaClass associated with the className.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class taggedValueImplClass = null;
	public static Class nameClass = null;
	public static Class uninterpretedClass = null;
	public static Class modelElementClass = null;
	public static Class taggedValueClass = null;
}

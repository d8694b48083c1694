/*
 * Adapts a UEnumeration to the classifier writer, using Enumeration as its element tag, and
 * registers the parsing rules for that tag on the shared digester.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UEnumeration;

public class EnumerationAdapter extends ClassifierBaseWriter {	
	private UEnumeration element = null;
	
	public static Class enumerationClass = null;
	
	public EnumerationAdapter(UEnumeration element) {
		super(element);
		this.element = element;
		this.elementTag = "Enumeration";
	}	
	
	public static void registerCreator() {
		if (EnumerationAdapter.enumerationClass == null) {
			EnumerationAdapter.enumerationClass = EnumerationAdapter.loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UEnumeration");
		}
		SharedDigester.addObjectCreate("!*/Enumeration", EnumerationAdapter.enumerationClass);
		ModelElementXmiWriter.addCommonRules("Enumeration");
		GeneralizableElementXmi.addCommonRules("Enumeration");
		ClassifierXmlHandler.addCommonRules("Enumeration");
	}
	
	/**
	 * A missing class becomes a NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

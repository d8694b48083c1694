/*
 * Ties a link object to its LinkObject tag and registers digester rules for reading. When a
 * LinkObject element is read, those rules create the link object implementation class and apply
 * only the shared model-element attribute rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObject;

/**
 * LinkObject の処理を行うクラス。
 */

public class LinkObjectPersister
	extends LinkXmiHandler {

	private ULinkObject element;

	public LinkObjectPersister(ULinkObject e) {
		super(e);
		element = e;
		elementTag = "LinkObject";
	}

	public static void registerRules() {
		String pattern = "!*/LinkObject";
		digester.addObjectCreate(pattern,
		                         linkObjectImplClass == null
		                             ? linkObjectImplClass =
		                             loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObjectImp")
		                             : linkObjectImplClass);
		ModelElementXmiWriter.addCommonRules("LinkObject");
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError and keeps only its message.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Null until the first registerRules call loads and caches the class.
	 */
	public static Class linkObjectImplClass = null;

}

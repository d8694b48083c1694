/*
 * Ties a date value to its DateValue tag and registers digester rules for reading. When a
 * DateValue element is read, those rules create the date value implementation class and apply only
 * the shared model-element attribute rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDateValue;

/**
 * DateValue の処理を行うクラス。
 */

public class DateValuePersister
	extends InstanceRule {

	private UDateValue element;

	public DateValuePersister(UDateValue e) {
		super(e);
		element = e;
		elementTag = "DateValue";
	}

	public static void registerRules() {
		String pattern = "!*/DateValue";
		digester.addObjectCreate(pattern,
		                         dateValueImplClass == null
		                             ? dateValueImplClass =
		                             loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UDateValueImp")
		                             : dateValueImplClass);
		ModelElementXmiWriter.addCommonRules("DateValue");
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
	public static Class dateValueImplClass = null;

}

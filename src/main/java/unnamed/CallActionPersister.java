/*
 * Ties a call action to its CallAction tag and registers digester rules for reading. When a
 * CallAction element is read, those rules create the call action implementation class, then apply
 * the model-element and action attribute rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCallAction;

/**
 * Persists a CallAction.
 */

public class CallActionPersister
	extends ActionXmi {

	private UCallAction element;

	public CallActionPersister(UCallAction e) {
		super(e);
		element = e;
		elementTag = "CallAction";
	}

	public static void registerRules() {
		String pattern = "!*/CallAction";
		digester.addObjectCreate(pattern,
		                         callActionImplClass == null
		                             ? callActionImplClass =
		                             loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UCallActionImp")
		                             : callActionImplClass);
		ModelElementXmiWriter.addCommonRules("CallAction");
		ActionXmi.addCommonRules("CallAction");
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
	public static Class callActionImplClass = null;

}

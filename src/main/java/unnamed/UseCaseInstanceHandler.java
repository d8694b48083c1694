/*
 * Registers the digester rule that creates a use case instance object from each UseCaseInstance
 * element, plus the common model element rules. The constructor sets the element tag to
 * UseCaseInstance for the inherited handler.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseInstance;

public class UseCaseInstanceHandler extends InstanceRule {

	private UUseCaseInstance element;

	public UseCaseInstanceHandler(UUseCaseInstance element) {
		super(element);
		this.element = element;
		elementTag = "UseCaseInstance";
	}

	public static void registerRules() {
		String pattern = "!*/";
		SharedDigester.addObjectCreate(
			pattern + "UseCaseInstance",
			(useCaseInstanceClass == null)
				? (useCaseInstanceClass =
					loadClass(
						"JP.co.obnevio.caddies.uml.BehavioralElements."
							+ "UseCases.UUseCaseInstanceImp"))
				: useCaseInstanceClass);
		ModelElementXmiWriter.addCommonRules("UseCaseInstance");
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError. registerRules keeps the result in
	 * useCaseInstanceClass, so the lookup runs only once.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	public static Class useCaseInstanceClass;
}

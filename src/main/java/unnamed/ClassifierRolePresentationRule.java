/*
 * Serializes a classifier role presentation to XMI and registers the rules that rebuild one on
 * reading. writeAttributes adds the lifeline length on top of what the object presentation base
 * writes. registerRules makes each matching element create a ClassifierRolePresentation, then
 * applies the shared, rectangle and label presentation rules before mapping lifelineLength back.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;

import org.xml.sax.helpers.AttributesImpl;

public class ClassifierRolePresentationRule extends
		ObjectPresentationSerializer {
	private IClassifierRolePresentation presentation;

	public ClassifierRolePresentationRule() {
	}

	/**
	 * Only this constructor sets presentation and the element tag, so writeAttributes works only
	 * on an object built through it.
	 */
	public ClassifierRolePresentationRule(IClassifierRolePresentation ocl) {
		super(ocl);
		elementTag = "ClassifierRolePresentation";
		presentation = ocl;
	}

	public void writeAttributes(AttributesImpl attributes) {
		super.writeAttributes(attributes);
		final String valueOfllen = String.valueOf(presentation
				.getLifelineLength());
		XmiWriter.addAttribute(attributes, "lifelineLength", valueOfllen);
	}

	public static void registerRules() {
		SharedDigester
				.addObjectCreate(
						"!*/" + "ClassifierRolePresentation",
						(classRef == null) ? (classRef = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation"))
								: (classRef));
		XmiWriterBase.addCommonRules("ClassifierRolePresentation");
		JomtPresentationXmi.addCommonRules("ClassifierRolePresentation");
		RectPresentationPersister.addCommonRules("ClassifierRolePresentation");
		LabelPresentationXmi.addCommonRules("ClassifierRolePresentation");
		ObjectPresentationSerializer.registerProperties("ClassifierRolePresentation");
		// the lifelineLength attribute maps to the lifeLength property
		SharedDigester.addSetProperties("!*/" + "ClassifierRolePresentation",
				"lifelineLength", "lifeLength");
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so registerRules can call
	 * this inline inside an expression.
	 */
	public static Class loadClass(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Null until the first registerRules call, which loads the class once and reuses it on later
	 * calls.
	 */
	public static Class classRef;
}

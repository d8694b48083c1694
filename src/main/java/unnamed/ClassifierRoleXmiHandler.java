/*
 * Reads and writes ClassifierRole elements of a UML model in XMI. registerRules first adds object
 * creation and the rules shared by model elements, generalizable elements and classifiers to the
 * shared digester, then adds links for the role's references. writeContents writes the inherited
 * content, then the role's multiplicity, base, available features, available contents and
 * conforming instances. The Class objects used by the rules are loaded on first need and cached in
 * static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

import org.xml.sax.SAXException;

public class ClassifierRoleXmiHandler extends ClassifierXmlHandler {

	/**
	 * Handled ClassifierRole
	 */
	private UClassifierRole element;

	/**
	 * ClassifierRoleXmiHandler コンストラクタ
	 *
	 * @param role
	 *            クラス・ロール
	 */
	public ClassifierRoleXmiHandler(UClassifierRole role) {
		// The role is passed up, so the inherited classifier writing works on the same object that
		// writeContents reads here.
		super(role);
		element = role;
		elementTag = "ClassifierRole";
	}

	/**
	 * Adds rules to recognize this element
	 */
	public static void registerRules() {
		// Each ternary loads its class by name only while the cached field is null, so repeated
		// registration loads each class once.
		digester.addObjectCreate("!*/ClassifierRole",
				classifierRoleImplClass == null ? (classifierRoleImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp"))
						: classifierRoleImplClass);
		ModelElementXmiWriter.addCommonRules("ClassifierRole");
		GeneralizableElementXmi.addCommonRules("ClassifierRole");
		ClassifierXmlHandler.addCommonRules("ClassifierRole");

		digester
				.addSetNext("!*/ClassifierRole.multiplicity/?", "setMultiplicity", (multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity"))
						: multiplicityClass)
						.getName());

		digester
				.addSetNext("!*/ClassifierRole.base/?", "setBase", (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
						: classifierClass)
						.getName());

		// This rule is registered on the same pattern as the setBase rule, so a parsed base
		// reference is bound to both setBase and addBaseInv.
		digester
				.addSetNextCall("!*/ClassifierRole.base/?", "addBaseInv", (classifierRoleClass == null ? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole"))
						: classifierRoleClass)
						.getName());

		digester
				.addSetNext("!*/ClassifierRole.availableFeature/?", "addAvailableFeature", (featureClass == null ? (featureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature"))
						: featureClass)
						.getName());

		digester
				.addSetNext("!*/ClassifierRole.availableContents/?", "addAvailableContent", (modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
						: modelElementClass)
						.getName());

		digester
				.addSetNext("!*/ClassifierRole.conformingInstance/?", "addConformingInstance", (instanceClass == null ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
						: instanceClass)
						.getName());
	}

	/**
	 * @{inheritDoc}
	 */
	public void writeContents() throws SAXException {
		List items = null;
		String parentTag = "ClassifierRole";
		String logicalName = "";
		// Inherited content goes out first, and the elements below follow in the order of these
		// calls.
		super.writeContents();
		MultiplicityXmi.writeMultiplicity("org.omg.xmi.namespace.UML", parentTag,
				element.getMultiplicity());

		UClassifier value = null;
		logicalName = "base";
		value = element.getBase();
		// With no base, no ClassifierRole.base wrapper is written at all.
		if (value != null) {
			xmiWriter.startElement("org.omg.xmi.namespace.UML",
					parentTag + '.' + logicalName);
			writeReference(value, "Classifier");
			xmiWriter.endElement("org.omg.xmi.namespace.UML", parentTag + '.'
					+ logicalName);
		}

		logicalName = "availableFeature";
		items = element.getAvailableFeatures();
		if (items != null) {
			writeList(items, "org.omg.xmi.namespace.UML", parentTag, logicalName);
		}

		logicalName = "availableContents";
		items = element.getAvailableContents();
		if (items != null) {
			writeList(items, "org.omg.xmi.namespace.UML", parentTag, logicalName);
		}

		logicalName = "conformingInstance";
		// Conforming instances go through writeInstances rather than writeList, and a null list
		// writes nothing.
		items = element.getConformingInstance();
		if (items != null) {
			writeInstances(items, "org.omg.xmi.namespace.UML", parentTag, logicalName);
		}
	}

	/**
	 * Returns the javaClass associated with the className.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception in an Error, so callers need no try block and a missing
			// class stops rule registration.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Each of these fields stays null until the first registerRules call loads and stores the
	 * matching class.
	 */
	public static Class classifierRoleImplClass = null;
	public static Class multiplicityClass = null;
	public static Class classifierClass = null;
	public static Class classifierRoleClass = null;
	public static Class featureClass = null;
	public static Class modelElementClass = null;
	public static Class instanceClass = null;
}

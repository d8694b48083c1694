/*
 * Registers the parsing rules that turn AssociationClassAnchorPresentation elements into objects.
 * Through the one-argument constructor, it also holds a presentation to be written under that tag.
 * Rule registration is static and uses the inherited digester, so registerRules must run before
 * parsing.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;

public class AssociationClassAnchorXmiHandler extends
		BinaryRelationPresentationPersister {

	private IAssociationClassAnchorPresentation presentation;

	/**
	 * コンストラクタ
	 */
	public AssociationClassAnchorXmiHandler() {
		// Leaves elementTag and presentation unset; only the one-argument constructor fills them.
		super();
	}

	public AssociationClassAnchorXmiHandler(
			IAssociationClassAnchorPresentation pre) {
		super(pre);
		elementTag = "AssociationClassAnchorPresentation";
		presentation = pre;
	}

	static public void registerRules() {
		// The implementation class is loaded once and cached in associationClassAnchorClass, and
		// later calls reuse it.
		digester.addObjectCreate("!*/AssociationClassAnchorPresentation",
				associationClassAnchorClass == null ? (associationClassAnchorClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation"))
						: associationClassAnchorClass);
		XmiWriterBase.addCommonRules("AssociationClassAnchorPresentation");
		JomtPresentationXmi
				.addCommonRules("AssociationClassAnchorPresentation");
		BinaryRelationPresentationPersister
				.addCommonRules("AssociationClassAnchorPresentation");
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

	public static Class associationClassAnchorClass = null;
}

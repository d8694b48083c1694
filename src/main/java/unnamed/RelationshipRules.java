/*
 * Writes generic UML relationships as XMI and registers how to rebuild them. The constructor sets
 * the tag used when writing. registerRules makes the digester create the relationship
 * implementation at each Relationship element, loads that class once into a static field, then
 * adds the rules common to all model elements.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

/**
 * 関係のXMIライターです。
 */
public class RelationshipRules extends ModelElementXmiWriter{

	/**
	 * 関係
	 */
	private URelationship element;
	public static Class relationshipImplClass;
	/**
	 * 関係のXMIライターを構築します。
	 */
	public RelationshipRules(URelationship element) {
		super(element);
		this.element = element;
		elementTag = "Relationship";
	}

	/**
	 * XMI文書を解析して関係を構築するためのルールを登録します。
	 */
	public static void registerRules() {
		SharedDigester.addObjectCreate("!*/Relationship",
            relationshipImplClass == null ? (relationshipImplClass =
            loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp")) : relationshipImplClass);
		ModelElementXmiWriter.addCommonRules("Relationship");
	}

  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

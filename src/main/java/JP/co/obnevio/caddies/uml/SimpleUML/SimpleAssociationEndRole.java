/*
 * Specializes the association end wrapper for ends of association roles that join classifier
 * roles. It keeps its own typed reference next to the inherited one, and its setElement fills
 * both. createAssociationEndRole wires a new role end into its classifier role and association
 * role like the base creation, but without setting a default visibility. It also supplies real
 * store removal and merge reparenting. Its namespace rule replaces the base check: a role end must
 * share its association role's namespace.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 関連ロールの端点の一つ。関連ロールによって結ばれた、クラシファイアロールの一方の端点を表す。
 *
 */
public class SimpleAssociationEndRole extends SimpleAssociationEnd {

    /**
     * 関連ロールの端点
     */
    private UAssociationEndRole uAssociationEndRole;

    /**
     * コンストラクタ
     */
    public SimpleAssociationEndRole() {

    }

    /**
     * コンストラクタ
     * @param entityStore エンティティーストア
     */
    public SimpleAssociationEndRole(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタ
     * @param entityStore エンティティーストア
     * @param elm 関連ロールの端点
     */
    public SimpleAssociationEndRole(EntityStore entityStore, UAssociationEndRole elm) {
        super(entityStore);
        // setElement sets both the typed field here and, through the super call, the inherited
        // aEnd.
        setElement(elm);
    }

    /**
     * UML要素をセットする
     * @param element UML要素
     */
	public void setElement(UElement element) {
		// Only a UAssociationEndRole or null replaces the typed field; super.setElement then
		// updates aEnd by its own rule.
		if (TypeChecker.isInstanceOf(element, UAssociationEndRole.class)
			|| (element == null))
		{
			uAssociationEndRole = (UAssociationEndRole) element;
		}
		super.setElement(element);
	}

    /**
     * Generate an association end role and add it to the entityStore and others
     */
    public UAssociationEndRole createAssociationEndRole(UNamespace uNamespace,UAssociationRole uAssoRole ,UClassifierRole uCroleType){
    	UAssociationEndRole uAssocateEndRole = new UAssociationEndRoleImp();
    	entityStore.addEntity(uAssocateEndRole);
    	setElement(uAssocateEndRole);
    	setNamespace(uNamespace,uAssocateEndRole);
     	// Unlike createAssociationEnd, visibility is left as the new end role sets it by itself.
     	uAssocateEndRole.setType(uCroleType);
     	EntityStore.recordModifyIfActive(uCroleType);
     	uCroleType.addAssociationEnd(uAssocateEndRole);
		EntityStore.recordModifyIfActive(uAssoRole);
     	uAssoRole.addConnection(uAssocateEndRole);
     	uAssocateEndRole.setAssociation(uAssoRole);
     	return uAssocateEndRole;
    }

	/**
	 * @see SimpleModelElement#removeElementFromEntityStore()
	 */
	public void removeElementFromEntityStore() {
		// The model-element part is removed before the entity leaves the store; the base class's
		// version of this method does nothing.
		removeModelElement();
		entityStore.removeEntity(uAssociationEndRole);
	}

	/**
	 * @see SimpleModelElement#changeMergeParent(JP.co.obnevio.caddies.uml.Foundation.Core.UElement)
	 */
	public void changeMergeParent(UElement newParent) {
		// Only a namespace is accepted as the new parent; any other element is ignored.
		if (TypeChecker.isInstanceOf(newParent, UNamespace.class)) {
			setNamespace((UNamespace)newParent,uAssociationEndRole);
		}
	}

    /**
     * インスタンス変数をメモリ上で検証する
     */
    public void validate() {
        // super.validate calls validateNamespace through this, so the override below replaces the
        // base package check for role ends.
        validateBase();
        validateAvailableQualifier();
        validateCollabolationMultiplicity();
        validateNamespaceOwnership();
        super.validate();
    }

    public void validateNamespace() {

        UAssociation association = uAssociationEndRole.getAssociation();

        // The end role's association must be in the store and must have the same namespace as the
        // end role itself; each mismatch is reported separately.
        if (!entityStore.contains(association)) {
        	entityStoreErrorMsg(uAssociationEndRole,"AssociationRole");
        }

        if (association.getNamespace() != uAssociationEndRole.getNamespace()) {
        	invalidReferenceErrorMsg(uAssociationEndRole, "namespace");
        }

    }


    private void validateBase(){
    }

    private void validateAvailableQualifier(){
    }

    private void validateCollabolationMultiplicity(){
    }
}

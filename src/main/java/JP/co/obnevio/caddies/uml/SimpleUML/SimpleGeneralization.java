/*
 * Wraps a UGeneralization held in an EntityStore and keeps the parent-child link consistent on
 * both sides: the supertype's specializations and the subtype's generalizations both list it.
 * createGeneralization makes the entity, sets it as the element, places it in the child's package,
 * then sets parent and child. Each setter unlinks the old end, links the new one and, for
 * classifiers, has SimpleClassifier update instance slots of the new and previous end. remove,
 * resetMergeRelation and validate work over the same two links.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizationImp;

import java.util.List;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 汎化関係を表す SimpleUML インターフェイスです。
 *
 */
public class SimpleGeneralization extends SimpleModelElement {

    /**
     * Typed view of the managed generalization; setters, getters, remove and validate all read it,
     * so setElement must have run first.
     */
    private UGeneralization general;

    /**
     * SimpleGeneralization オブジェクトを構築します。
     */
    public SimpleGeneralization() {
    }

    /**
     * 新しく SimpleGeneralization オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     */
    public SimpleGeneralization(EntityStore store) {
        super(store);
    }

    /**
     * 新しく SimpleGeneralization オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     * @param ug 包含に関連づける UGeneralization モデルエンティティ
     */
    public SimpleGeneralization(EntityStore store, UGeneralization ug) {
        super(store);
        // Goes through setElement so that both this field and the superclass hold the given
        // generalization.
        setElement(ug);
    }

    /**
     * 引数で指定されたモデルエンティティを、SimpleGeneralization の管理対象とします。
     *
     * @param element SimpleGeneralization の管理対象となる
     * UGeneralization モデルエンティティ
     */
    public void setElement(UElement element) {
        // A non-UGeneralization element leaves general unchanged while null clears it; the
        // superclass receives the element either way.
        if (TypeChecker.isInstanceOf(element, UGeneralization.class) || element == null) {
            general = (UGeneralization) element;
        }
        super.setElement(element);
    }

    /**
     * 新しい UGeneralization を生成し、この SimpleGeneralization が管理する
     * モデルエンティティとします。
     * また生成した UGeneralization の子と親を設定します。
     *
     * @param parent 設定する親を表す UGeneralizableElement モデルエンティティ
     * @param child 　設定する子を表す UGeneralizableElement モデルエンティティ
     */
    public UGeneralization createGeneralization(
            UGeneralizableElement parent, UGeneralizableElement child) {
        UGeneralization ug = new UGeneralizationImp();
        entityStore.addEntity(ug);
        // Must come before setParent and setChild, which work on general.
        setElement(ug);
        // The namespace comes from the child's package, not the parent's.
        setNamespace(getParentPackage(child), ug);
        setParent(parent);
        setChild(child);
        return ug;
    }

    /**
     * 引数で指定された UGeneralizableElement モデルエンティティを、
     * この SimpleGeneralization が管理する UGeneralization モデルエンティティに対して
     * 親要素として設定します。
     *
     * @param parent 設定する親要素の UGeneralizableElement モデルエンティティ
     */
    public void setParent(UGeneralizableElement parent) {
        // The generalization and the new parent are recorded before anything changes.
        EntityStore.recordModifyIfActive(general);
        EntityStore.recordModifyIfActive(parent);
        // Holds the previous supertype when it is a classifier, so its slots can be refreshed
        // after it loses the specialization.
        UClassifier oldChild = null;

        // Skipped when no supertype is set yet, as right after creation.
        if (general.getSupertype() != null) {
            EntityStore.recordModifyIfActive(general.getSupertype());
            general.getSupertype().
            removeSpecialization(general);
            if (TypeChecker.isInstanceOf(general.getSupertype(), UClassifier.class)) {
                oldChild = (UClassifier) general.getSupertype();
            }
        }
        general.setSupertype(parent);
        // Adds the inverse link; the parent is dereferenced here, so it must not be null.
        parent.addSpecialization(general);

        // general.getSupertype() now returns the new parent, so this refreshes the new parent's
        // instance slots when it is a classifier.
        if (TypeChecker.isInstanceOf(general.getSupertype(), UClassifier.class)) {
            UClassifier child = (UClassifier) general.getSupertype();
            new SimpleClassifier(entityStore, child).updateInstanceSlots();
        }
        // The previous supertype is refreshed after the new one.
        if (oldChild != null) {
            new SimpleClassifier(entityStore, oldChild).updateInstanceSlots();
        }
    }

    /**
     * UGeneralization の親要素を、このメソッドの返り値としてセットします。
     *
     * @return この UGeneralization の親要素となる UGeneralizableElement モデルエンティティ
     */
    public UGeneralizableElement getParent() {
        // Returns the supertype directly; null when no parent has been set.
        return general.getSupertype();
    }

    /**
     * 引数で指定された UGeneralizableElement モデルエンティティを、
     * この SimpleGeneralization が管理する UGeneralization モデルエンティティに対して
     * 子要素として設定します。
     *
     * @param child 設定する子要素の UGeneralizableElement モデルエンティティ
     */
    public void setChild(UGeneralizableElement child) {
        // Mirrors setParent on the subtype side: the old subtype drops this generalization, the
        // new child gains it, and instance slots are updated for the new subtype and then the old
        // one when they are classifiers.
        EntityStore.recordModifyIfActive(general);
        EntityStore.recordModifyIfActive(child);
        UClassifier oldChild = null;

        if (general.getSubtype() != null) {
            EntityStore.recordModifyIfActive(general.getSubtype());
            general.getSubtype().removeGeneralization(general);
            if (TypeChecker.isInstanceOf(general.getSubtype(), UClassifier.class)) {
                oldChild = (UClassifier) general.getSubtype();
            }
        }
        general.setSubtype(child);
        // The child must not be null, since it is dereferenced to add the inverse link.
        child.addGeneralization(general);

        if (TypeChecker.isInstanceOf(general.getSubtype(), UClassifier.class)) {
            UClassifier child2 = (UClassifier) general.getSubtype();
            new SimpleClassifier(entityStore, child2).updateInstanceSlots();
        }
        if (oldChild != null) {
            new SimpleClassifier(entityStore, oldChild).updateInstanceSlots();
        }
    }

    /**
     * UGeneralization の子要素を、このメソッドの返り値としてセットします。
     *
     * @return この UGeneralization の子要素となる UGeneralizableElement モデルエンティティ
     */
    public UGeneralizableElement getChild() {
        // Returns the subtype directly; null when no child has been set.
        return general.getSubtype();
    }

    /**
     * この SimpleGeneralization が管理する UGeneralization モデルエンティティを
     * モデルから除去します。
     * また、この UGeneralization が持つ親と子との関係を解除します。
     * さらに、この UGeneralization に対して SimpleGeneralization が保持している
     * 管理オブジェクトのインスタンスの削除を行います。
     */
    public void remove() {
        // Unlinks the child before the parent; the child's instance slots are updated right after
        // it loses the generalization, while the parent gets no slot update.
        EntityStore.recordModifyIfActive(general);
        UGeneralizableElement child = general.getSubtype();
        if (child != null) {
            EntityStore.recordModifyIfActive(child);
            child.removeGeneralization(general);
            if (TypeChecker.isInstanceOf(child, UClassifier.class)) {
                UClassifier child2 = (UClassifier) child;
                new SimpleClassifier(entityStore, child2).updateInstanceSlots();
            }
        }

        general.setSubtype(null);

        UGeneralizableElement parent = general.getSupertype();
        if (parent != null) {
            EntityStore.recordModifyIfActive(parent);
            parent.removeSpecialization(general);
        }
        general.setSupertype(null);

        // The superclass removes the element only after both links are cleared.
        super.remove();
    }

    /**
     * Empty override, so nothing is done here for a generalization.
     */
    public void removeElementFromEntityStore() {
    }

    public void resetMergeRelation(UElement oldElement, boolean isNamespaceIgnored, boolean isPartial){
        super.resetMergeRelation(oldElement, isNamespaceIgnored, isPartial);
        if(TypeChecker.isInstanceOf(oldElement, UGeneralization.class)){
            UGeneralization oldGeneral = (UGeneralization)oldElement;
            UGeneralizableElement oldChild = oldGeneral.getSubtype();
            // If the current subtype is not equivalent to the old generalization's (namespaces
            // optionally ignored), the old generalization gives up its subtype and this one is
            // moved onto it and into its namespace.
            if(!DrawingUtil.isEquivalent(this.general.getSubtype(), oldChild, isNamespaceIgnored)){
                oldChild.removeGeneralization(oldGeneral);
                oldGeneral.setSubtype( null );
                
                setChild(oldChild);
                setNamespace(oldChild.getNamespace(), general);
            }
            
            UGeneralizableElement oldParent = oldGeneral.getSupertype();
            // Same handling for the supertype, except that the namespace is left unchanged.
            if(!DrawingUtil.isEquivalent(this.general.getSupertype(), oldParent, isNamespaceIgnored)){
                oldParent.removeSpecialization(oldGeneral);
                oldGeneral.setSupertype( null );
                
                setParent(oldParent);
            }
        }
    }
    
    /**
     * Empty override: a change of merge parent does nothing for a generalization.
     */
    public void changeMergeParent(UElement parent){    
    }    

    /**
     * Reports null ends, ends missing from the store and missing inverse links.
     */
    public void validate() {
        UGeneralizableElement child = general.getSubtype();
        UGeneralizableElement parent = general.getSupertype();
        if (child == null) {
            nullErrorMsg(general, "subtype");
        }
        if (parent == null) {
            nullErrorMsg(general, "supertype");
        }
        // A problem on either side reports both subtype and supertype, so one bad end yields two
        // messages.
        if (!entityStore.contains(child) || !entityStore.contains(parent)) {
            entityStoreErrorMsg(child, "subtype");
            entityStoreErrorMsg(parent, "supertype");
        }
        List generalizations = child.getGeneralizations();
        List specializations = parent.getSpecializations();
        // Both inverse lists must contain this generalization, as setParent and setChild arrange.
        if (!generalizations.contains(general) ||
                !specializations.contains(general)) {
            inverseErrorMsg(child, "subtype");
            inverseErrorMsg(parent, "supertype");
        }
        super.validate();
    }

}

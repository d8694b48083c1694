/*
 * Controls an association model and its ends. createAssociation makes and stores a new association
 * in a package, then builds one end per classifier through a single SimpleAssociationEnd, placing
 * each end in its classifier's parent package. remove deletes every end through its control object
 * before the association itself. validReferenceModel points each end back at the association and
 * re-adds it to the store. validate requires at least two stored ends that refer back to the
 * association.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * アソシエーションのオブジェクト制御クラスです。<br>
 * 
 */
public class SimpleAssociation extends SimpleModelElement {

    // association
    private UAssociation association;

    /**
     * コンストラクタです。<br>
     */
    public SimpleAssociation() {
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     */
    public SimpleAssociation(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     * @param association アソシエーション
     */
    public SimpleAssociation(
            EntityStore entityStore, UAssociation association) {
        super(entityStore);
        this.setElement(association);
    }

    /**
     * アソシエーションを設定します。<br>
     * 
     * @param element アソシエーション
     */
    public void setElement(UElement element) {
        // The class is cached in uAssociationClass. Other element types leave association
        // unchanged, null clears it, and super.setElement always runs.
        if (TypeChecker.isInstanceOf(element,
                uAssociationClass != null
                        ? uAssociationClass
                        : (uAssociationClass =
                            loadClass("JP.co.obnevio.caddies.uml."
                                    + "Foundation.Core.UAssociation")))
                || element == null) {
            association = (UAssociation) element;
        }
        super.setElement(element);
    }

    /**
     * アソシエーションを作成します。<br>
     * 最初の対象クラスの親パッケージに登録されます。<br>
     * 
     * @param classes 関連する対象クラス
     * @return アソシエーション
     */
    public UAssociation createAssociation(UClassifier[] classes) {
        // classes must hold at least one element, because the parent package of the first one
        // becomes the association's namespace.
        UPackage namespace =
            SimpleModelElement.getParentPackage(classes[0]);
        return this.createAssociation(namespace, classes);
    }

    /**
     * アソシエーションを作成します。<br>
     * 
     * @param namespace 名前空間
     * @param classes  関連する対象クラス
     * @return アソシエーション
     */
    public UAssociation createAssociation(
    			UPackage namespace, UClassifier[] classes) {
        // The association is stored, made current and placed in the namespace before addLink runs
        // and before any end is created; this class's addLink does nothing.
        association = new UAssociationImp();
        entityStore.addEntity(association);
        this.setElement(association);
        this.setNamespace(namespace, association);
        this.addLink();
        SimpleAssociationEnd simpleEnd = new SimpleAssociationEnd(entityStore);
        // One end is created per array entry, in array order, so a classifier listed twice gets
        // two ends.
        for (int i = 0; i < classes.length; ++i) {
            simpleEnd.createAssociationEnd(
            		SimpleModelElement.getParentPackage(classes[i]),
            		association, classes[i]);
        }
        return association;
    }

    /**
     * リンクを付加します。ここでは何もしません。<br>
     * 
     */
    public void addLink() {
    }

    /**
     * アソシエーションを取り除きます。<br>
     * 
     */
    public void remove() {
        // The ends are copied into an array because removing an end can change the connection
        // list. Each end is removed through the control object SimpleUmlUtil returns for it, once
        // the store has been set.
        EntityStore.recordModifyIfActive(association);
        SimpleUmlUtil.setEntityStore(entityStore);
        // アソシエーションエンドを削除
        Object ends[] = association.getConnections().toArray();
        for (int i = 0; i < ends.length; ++i) {
            SimpleUml end = SimpleUmlUtil.getSimpleUml((UAssociationEnd) ends[i]);
            end.remove();
        }
        super.remove();
    }

	public void validReferenceModel() {
		// After the inherited step, each connection is set to refer to this association and added
		// to the entity store.
		super.validReferenceModel();
		List connections = association.getConnections();
		for (int i = 0; i < connections.size(); i++) {
			UAssociationEnd end = (UAssociationEnd) connections.get(i);
			end.setAssociation(association);
			entityStore.addEntity(end);
		}
	}
	
	/**
	 * エンティティストアからの削除は行いません。<br>
	 * 
	 */
    public void removeElementFromEntityStore() {}
    
    /**
     * アソシエーションエンドの妥当性を検証します。<br>
     * 
     */
    public void validate() {
        List ends = association.getConnections();
        // Fewer than two connections, for example a single one, is reported as a size error; the
        // per-end checks still run afterwards.
        if(ends.size() < 2) {
            this.sizeErrorMsg(ends, "associationEnds");
        }
        for (Iterator iterator = ends.iterator(); iterator.hasNext();) {
			UAssociationEnd end = (UAssociationEnd) iterator.next();
            // Each end must be in the entity store and must name this association as its own.
            if (!entityStore.contains(end)) {
                this.entityStoreErrorMsg(end, "associationEnd");
            }
            if (association != end.getAssociation()) {
                inverseErrorMsg(end, "associationEnd");
            }
		}
        super.validate();
    }

    /**
     * アソシエーションの所有権異動を整理します。<br>
     * ここでは何もしません。
     * 
     * @param element 異動先名前空間
     */
    public void changeMergeParent(UElement element) {
    }

    //
    // class variables
    //

    public static Class uAssociationClass;

    //
    // class methods
    //

    /**
     * 指定されたクラス名に対応するクラスオブジェクトを取得します。
     * @param className クラス名
     * @return クラスオブジェクト
     */
    public static Class loadClass(String className) {
        // A lookup failure is rethrown as NoClassDefFoundError with the same message.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

/*
 * Builds and takes apart association classes in the entity store. createAssociationClass registers
 * a new association class, places it in a package, and then creates one association end per
 * classifier through a single SimpleAssociationEnd wrapper. By default the package is the parent
 * package of the first classifier. setNamespace also moves each association end listed on the
 * element into the element's parent package. remove takes down the wrappers of all connected ends
 * before the class's own wrapper.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClassImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;

/**
 * SimpleAssociationClassクラス
 *
 */
public class SimpleAssociationClass extends SimpleClass {

	/**
	 * コンストラクタ
	 */
	public SimpleAssociationClass() {
    	super();
    }

    /**
     * コンストラクタ
     * @param entityStore エンティティーストア
     */
    public SimpleAssociationClass(EntityStore entityStore) {
    	super(entityStore);
    }

    /**
     * Generate an association class and add it to the entityStore.
     */
    public UAssociationClass createAssociationClass(UClassifier[] classifiers){
    	// classifiers must hold at least one entry, and element 0 chooses the package: for {A, B}
    	// with A in package p, the class goes into p.
    	return createAssociationClass(SimpleModelElement.getParentPackage(classifiers[0]),classifiers);
    }

    /**
     * Generate an association class and add it to the entityStore.
     */
    public UAssociationClass createAssociationClass(UPackage uPackage,UClassifier[] classifiers){
    	UAssociationClassImp uAssoType = new UAssociationClassImp();
    	entityStore.addEntity(uAssoType);
    	setElement(uAssoType);
    	setNamespace(uPackage,uAssoType);
    	// One wrapper serves every end, because each createAssociationEnd call rebinds it to the
    	// end it just made; after the loop it refers only to the last end.
    	SimpleAssociationEnd sEnd = new SimpleAssociationEnd(entityStore);
    	for(int i=0;i<classifiers.length;i++){
    		// Each end goes into its own classifier's parent package rather than uPackage, so
    		// classifiers from two packages give ends in two packages.
    		sEnd.createAssociationEnd(SimpleModelElement.getParentPackage(classifiers[i]),uAssoType,classifiers[i]);
    	}
    	return uAssoType;
    }

    /**
     * 名前空間を設定し、関連端の名前空間も親パッケージに合わせる
     */
    public void setNamespace(UNamespace uNamespace,UModelElement uModel){
    	super.setNamespace(uNamespace,uModel);
    	UPackage uPackage = getParentPackage(uModel);
    	// uModel must be a UClassifier, and each of its ends needs a SimpleAssociationEnd wrapper
    	// that SimpleUmlUtil can find, or the casts fail.
    	List oAss = ((UClassifier)uModel).getAssociationEnds();
    	for(Iterator i=oAss.iterator();i.hasNext();){
    		UAssociationEnd end = (UAssociationEnd)i.next();
    		end.getAssociation();
    		SimpleAssociationEnd simEnd = (SimpleAssociationEnd)SimpleUmlUtil.getSimpleUml(end);
    		simEnd.setNamespace(uPackage,end);
    	}
    }

    public void remove() {
    	EntityStore.recordModifyIfActive(element);
        // エンティティーストアを設置
        SimpleUmlUtil.setEntityStore(entityStore);
        // AssociationEndを取得
        Object[] ends = ((UAssociationClass)element).getConnections().toArray();
        // All ends are removed before super.remove, so the association class's own wrapper is
        // deleted last.
        for(int j=0;j<ends.length;j++){
        	SimpleUmlUtil.getSimpleUml((UAssociationEnd)ends[j]).remove();
        }
        // UMLラッピングクラスを削除する
        super.remove();

    }
}

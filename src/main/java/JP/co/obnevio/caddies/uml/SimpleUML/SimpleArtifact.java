/*
 * Controls an artifact model in uArtifact on top of classifier handling, and keeps the artifact's
 * implementation locations and each component's implementations as a two-sided link.
 * createArtifact stores a new artifact, puts it in a namespace and links it to the component whose
 * presentation contains the artifact's first presentation. The same links travel through the
 * parameter map under "i46", are undone before removal, move from a merge source artifact in
 * resetMergeRelation, and are checked both ways by validate. Each change records both sides
 * through EntityStore.recordModifyIfActive first.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifactImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * アーティファクトのオブジェクト制御クラスです。<br>
 * 
 */
public class SimpleArtifact extends SimpleClassifier {

    /**
     * The current artifact; createArtifact also assigns it directly. addImplementationLocation and
     * removeImplementationLocation always act on it, and resetMergeRelation relies on this when it
     * swaps elements.
     */
    private UArtifact uArtifact;

    /**
     * コンストラクタです。<br>
     * 
     */
    public SimpleArtifact() {
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     */
    public SimpleArtifact(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     * @param artifact アーティファクト
     */
    public SimpleArtifact(
            EntityStore entityStore, UArtifact artifact) {
        super(entityStore);
        this.setElement(artifact);
    }

    /**
     * アーティファクトを設定します。<br>
     * 
     * @param element アーティファクト
     */
    public void setElement(UElement element) {
        // The class is loaded once into uArtifactClass. A non-artifact leaves uArtifact unchanged,
        // null clears it, and super.setElement always runs.
        if (TypeChecker.isInstanceOf(element,
                uArtifactClass != null
                        ? uArtifactClass
                        : (uArtifactClass =
                            loadClass("JP.co.obnevio.caddies.uml"
                                    + ".Foundation.Core.UArtifact")))
                || element == null) {
            uArtifact = (UArtifact) element;
        }
        super.setElement(element);
    }

    /**
     * アーティファクトを作成します。<br>
     * 
     * @param namespace 名前空間
     * @return アーティファクト
     */
    public UArtifact createArtifact(UNamespace namespace) {
        // Order: store the artifact, make it current, place it in the namespace, then link it to a
        // containing component if its first presentation has a container.
        uArtifact = new UArtifactImp();
        entityStore.addEntity(uArtifact);
        this.setElement(uArtifact);
        this.setNamespace(namespace, uArtifact);
        this.setImplementationLocation(uArtifact);
        return uArtifact;
    }

    /**
     * アーティファクトのプレゼンテーションがコンテナに含まれている場合、
     * コンテナのコンポーネントを実装位置に設定します。<br>
     * 
     * @param uArtifact アーティファクト
     */
    public void setImplementationLocation(UArtifact uArtifact) {
        // Only the first presentation decides; with no presentations, or no container, nothing is
        // linked. The container's model is cast to UComponent, so it must be a component.
        if (uArtifact.getPresentations().size() != 0) {
            // 最初のプレゼンテーションを使用
            IArtifactPresentation presentation =
                (IArtifactPresentation) uArtifact.getPresentations().get(0);
            if (presentation.getContainer() != null) {
                UComponent implement = (UComponent) presentation.getContainer().getModel();
                EntityStore.recordModifyIfActive(uArtifact);
                uArtifact.addImplementationLocation(implement);
                EntityStore.recordModifyIfActive(implement);
                implement.addImplementation(uArtifact);
            }
        }
    }

    /**
     * アーティファクトを作成します。<br>
     * 
     * @param namespace 名前空間
     * @param name アーティファクト名
     * @return アーティファクト
     */
    public UArtifact createArtifact(UNamespace namespace,
            String name) {
        UArtifact artifact = this.createArtifact(namespace);
        this.setName(name);
        return artifact;
    }

    /**
     * アーティファクトを削除します。<br>
     * 
     */
    public void remove() {
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uArtifact);
        // 配置先関係は内部的に削除しておく
        List implementations = uArtifact.getAllImplementationLocations();
        if (implementations != null) {
            Object impls[] = implementations.toArray();
            for (int i = 0; i < impls.length; ++i) {
                UComponent impl = (UComponent) impls[i];
                EntityStore.recordModifyIfActive(impl);
                impl.removeImplementation(uArtifact);
                uArtifact.removeImplementationLocation(impl);
            }
        }
        super.remove();
    }

    /**
     * パラメータを取得します。<br>
     * 
     * @return パラメータ
     */
    public Map getParameters() {

        // The key "i46" holds the whole implementation-location list and is added only when that
        // list is non-null; setParameters reads the same key.
        Map integerMap = super.getParameters();

        List implementations = uArtifact.getAllImplementationLocations();
        if (implementations != null) {
            integerMap.put("i46", implementations);
        }

        return integerMap;
    }

    /**
     * パラメータをセットします。<br>
     * 
     * @param integerMap パラメータのマップ
     */
    public void setParameters(Map integerMap) {

        // Each listed component is linked through addImplementationLocation, which updates both
        // sides, before the inherited parameters are applied.
        List implementations = (List) integerMap.get("i46");
        if (implementations != null) {
            for (int i = 0; i < implementations.size(); ++i) {
                this.addImplementationLocation(
                        (UComponent) implementations.get(i));
            }
        }
        super.setParameters(integerMap);
    }

    /**
     * アーティファクトに実装位置を追加します。<br>
     * 
     * @param component コンポーネント
     */
    public void addImplementationLocation(UComponent component) {
        EntityStore.recordModifyIfActive(uArtifact);
        uArtifact.addImplementationLocation(component);
        EntityStore.recordModifyIfActive(component);
        component.addImplementation(uArtifact);
    }

    /**
     * アーティファクトから実装位置を外します。<br>
     * 
     * @param component コンポーネント
     */
    public void removeImplementationLocation(UComponent component) {
        EntityStore.recordModifyIfActive(uArtifact);
        uArtifact.removeImplementationLocation(component);
        EntityStore.recordModifyIfActive(component);
        component.removeImplementation(uArtifact);
    }

    /**
     * 実装・配置関係を整理します。<br>
     * 
     */
    public void resetMergeRelation(UElement element, boolean withinSameNamespace,
    		boolean getImplementation) {
        super.resetMergeRelation(element, withinSameNamespace, getImplementation);
        
        // Only an artifact merge source is processed here, after the classifier merge handling has
        // run.
        if (TypeChecker.isInstanceOf(element,
                uArtifactClass != null
                    ? uArtifactClass
                    : (uArtifactClass =
                        loadClass("JP.co.obnevio.caddies.uml."
                                + "Foundation.Core.UArtifact")))) {
        	
        	UArtifact artifact = (UArtifact) element;
        	List implementationList = artifact.getAllImplementationLocations();
        	
        	Object obj[] = implementationList.toArray();
        	for (int j = 0; j < obj.length; ++j) {
        		UComponent type = (UComponent) obj[j];
        		
            	// The list is re-read on every pass, so a component moved in an earlier pass
            	// counts as present.
            	List implementations = this.uArtifact.getAllImplementationLocations();

            	// 実装位置に含まれていない場合、統合元から移し替える
            	if (!DrawingUtil.containsEquivalent(
            			implementations, type, withinSameNamespace)) {
            		
            		// removeImplementationLocation works on the current element, so the source
            		// artifact is made current to unlink the component from it. This artifact is
            		// then restored and linked to the component. If the source links C1 and C2 and
            		// this artifact already has an equivalent of C1, only C2 moves.
            		UArtifact tmpArtifact = this.uArtifact;
            		setElement(artifact);
            		removeImplementationLocation(type);
            		setElement(tmpArtifact);
            		addImplementationLocation(type);
            	}
        	}
        }
    }

    /**
     * 実装位置の妥当性検証を行います。<br>
     * 
     */
    public void validate() {
        // Every implementation location must be in the entity store and must list this artifact
        // among its implementations. Each failure is reported, then the classifier checks run.
        List implementations = uArtifact.getAllImplementationLocations();
        for (Iterator i = implementations.iterator(); i.hasNext();) {
            UComponent component = (UComponent) i.next();
            if (!entityStore.contains(component)) {
                this.entityStoreErrorMsg(
                		component, "implementationLocation");
            }
            if (!component.getAllImplementations()
                    .contains(uArtifact)) {
                this
                    .inverseErrorMsg(component,
                    		"implementationLocation");
            }
        }
        super.validate();
    }

    //
    // class variables
    //

    public static Class uArtifactClass;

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

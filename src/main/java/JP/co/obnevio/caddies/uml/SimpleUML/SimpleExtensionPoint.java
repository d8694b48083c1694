package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPointImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 拡張点を表す SimpleUML インターフェイスです。
 *
 */
public class SimpleExtensionPoint extends SimpleModelElement {

    /**
     * Typed view of the managed element. Other element types leave it unchanged.
     */
    private UExtensionPoint uExtensionPoint;

    /**
     * SimpleExtensionPoint オブジェクトを構築します。
     */
    public SimpleExtensionPoint() {
    }

    /**
     * 新しく SimpleExtensionPoint オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     */
    public SimpleExtensionPoint(EntityStore store) {
        super(store);
    }

    /**
     * 新しく SimpleExtensionPoint オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     * @param extensionPoint 包含に関連づける UExtensionPoint モデルエンティティ
     */
    public SimpleExtensionPoint(EntityStore store,
            UExtensionPoint extensionPoint) {
        super(store, extensionPoint);
        setElement(extensionPoint);
    }

    /**
     * 引数で指定されたモデルエンティティを、SimpleExtensionPoint の管理対象とします。
     *
     * @param element SimpleExtensionPoint の管理対象となる UExtensionPoint モデルエンティティ
     */
    public void setElement(UElement element) {
        // Null passes the check so that clearing the element also clears the typed reference.
        if (TypeChecker.isInstanceOf(element, UExtensionPoint.class) || element == null) {
            uExtensionPoint = (UExtensionPoint) element;
        }
        super.setElement(element);
    }

    /**
     * この SimpleExtensionPoint が管理する UExtensionPoint モデルエンティティの変更を通知します。
     * 通知の際にこの UExtensionPoint モデルエンティティがインバースを持つ
     * UUseCase を渡します。
     */
    public void notifyObserverModels() {
        // Observers receive the owning use case, not the extension point itself.
        notify(uExtensionPoint.getExtensionPointInv());
    }

    /**
     * 新しい UExtenPoint を生成し、この SimpleExtensionPoint が管理する
     * モデルエンティティとします。
     * また、生成した UExtensionPoint をこの要素の所有要素として指定された UUseCase
     * に加えます。
     *
     * @param inverse 生成した UExtensionPoint がインバースを持つ UUseCase モデルエンティティ
     */
    public UExtensionPoint createExtensionPoint(UUseCase inverse) {
        UExtensionPoint extensionPoint = new UExtensionPointImp();
        entityStore.addEntity(extensionPoint);
        setElement(extensionPoint);
        // The given use case serves both as the namespace and as the inverse owner of the new
        // point.
        setNamespace(inverse, extensionPoint);
        extensionPoint.setExtensionPointInv(inverse);
        return extensionPoint;
    }

    /**
     * 新しい UExtenPoint を生成し、この SimpleExtensionPoint が管理する
     * モデルエンティティとします。
     * また、生成した UExtensionPoint をこの要素の所有要素として引数で指定された
     * UUseCase に加えます。
     * さらに、生成した UExtenPoint に引数で指定した名前を設定します。
     *
     * @param inverse 生成した UExtensionPoint がインバースを持つ UUseCase モデルエンティティ
     * @param name 生成したモデルエンティティに設定する名前
     */
    public UExtensionPoint createExtensionPoint(
            UUseCase inverse, String name) {
        UExtensionPoint extensionPoint = createExtensionPoint(inverse);
        // The name is applied to the element that createExtensionPoint has just made current.
        setName(name);
        return extensionPoint;
    }

    /**
     * この SimpleExtensionPoint が管理する UExtenPoint モデルエンティティをモデルから
     * 除去します。
     * また、この UExtenPoint に対して SimpleExtenPoint が保持している管理オブジェクト
     * のインスタンスの削除を行います。
     */
    public void remove() {
        // The owning use case drops this point and the inverse is cleared before the superclass
        // removal.
        EntityStore.recordModifyIfActive(uExtensionPoint);
        UUseCase inverse = uExtensionPoint.getExtensionPointInv();
        if (inverse != null) {
            EntityStore.recordModifyIfActive(inverse);
            inverse.removeExtensionPoint(uExtensionPoint);
            Object[] extend = inverse.getExtendBaseInv().toArray();
            for (int i = 0; i < extend.length; i++) {
                new SimpleExtend(entityStore, (UExtend) extend[i]).removeExtensionPoint(uExtensionPoint);
            }
        }
        uExtensionPoint.setExtensionPointInv(null);
        super.remove();
    }

    public void changeMergeParent(UElement parent){
        // The point is detached from its current use case. Both sides are linked again only when
        // the new parent is a UUseCase.
        UUseCase inv = uExtensionPoint.getExtensionPointInv();
        inv.removeExtensionPoint(uExtensionPoint);
        uExtensionPoint.setExtensionPointInv(null);
        
        if(TypeChecker.isInstanceOf(parent, UUseCase.class)){
            uExtensionPoint.setExtensionPointInv((UUseCase)parent);
            ((UUseCase)parent).addExtensionPoint(uExtensionPoint);
        }
        
        super.changeMergeParent(parent);    
    }
    
    public void removeElementFromEntityStore() {
    }

    /**
     * The owning use case must be in the store and must list this point among its extension
     * points.
     */
    public void validate() {
        UUseCase inverse = uExtensionPoint.getExtensionPointInv();
        if (!entityStore.contains(inverse)) {
            entityStoreErrorMsg(inverse, "extensionPointInv");
        }
        if (!inverse.getExtensionPoints().contains(uExtensionPoint)) {
            inverseErrorMsg(inverse, "extensionPointInv");
        }
        super.validate();
    }

}

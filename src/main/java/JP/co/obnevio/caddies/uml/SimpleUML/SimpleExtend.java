/*
 * Wraps a UExtend use-case relationship held in an EntityStore and keeps its two ends consistent
 * on both sides. Each setter detaches the extend from the old use case, attaches it to the new one
 * and adds it to that use case's inverse list. createExtend builds a new extend in a fixed order:
 * the entity first, then namespace, base, extension and stereotype, because every setter works on
 * the uExtend field that setElement fills. remove and resetMergeRelation reuse the same
 * unlink-and-relink steps, and validate checks that each end and location is in the store and
 * points back at this extend.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtendImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 拡張を表す SimpleUML インターフェイスです。
 *
 */
public class SimpleExtend extends SimpleModelElement {

    /**
     * Typed view of the managed element, filled only through setElement; every method below
     * dereferences it, so an extend must be set first.
     */
    private UExtend uExtend;

    /**
     * SimpleExtend オブジェクトを構築します。
     */
    public SimpleExtend() {
    }

    /**
     * 新しく SimpleExtend オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     */
    public SimpleExtend(EntityStore store) {
        super(store);
    }

    /**
     * 新しく SimpleExtend オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     * @param extend 包含に関連づける UExtend モデルエンティティ
     */
    public SimpleExtend(EntityStore store, UExtend extend) {
        super(store);
        // Goes through setElement so that both this field and the superclass hold the given
        // extend.
        setElement(extend);
    }

    /**
     * 引数で指定されたモデルエンティティを、SimpleExtend の管理対象とします。
     *
     * @param element SimpleExtend の管理対象となる UExtend モデルエンティティ
     */
    public void setElement(UElement element) {
        // A non-UExtend element leaves uExtend at its old value while null clears it; in either
        // case the superclass still receives the element.
        if (TypeChecker.isInstanceOf(element, UExtend.class) || element == null) {
            uExtend = (UExtend) element;
        }
        super.setElement(element);
    }

    /**
     * 新しい UExtend を生成し、この SimpleExtend が管理するモデルエンティティとします。
     * また生成した UExtend のベース要素、拡張要素、および 継承するパッケージを設定します。
     * さらに生成したモデルエンティティに「extend」というステレオタイプを追加します。
     *
     * @param base ベース要素となる UUseCase モデルエンティティ
     * @param extension 拡張要素となる UUseCase モデルエンティティ
     */
    public UExtend createExtend(UUseCase base, UUseCase extension) {
        UExtend extend = new UExtendImp();
        entityStore.addEntity(extend);
        // Must run before the setters below, which all act on uExtend.
        setElement(extend);
        // The extend is placed in the package that owns the extension use case, not the base.
        setNamespace(getParentPackage(extension), extend);
        // Setting the base also replaces the extend's locations with the base's extension points.
        setBase(base);
        setExtension(extension);
        addStereotype("extend");
        return extend;
    }

    /**
     * 引数で指定された UUseCase モデルエンティティを、この SimpleExtend が管理する
     * UExtend モデルエンティティに対してベース要素として設定します。
     *
     * @param base 設定するベース要素の UUseCase モデルエンティティ
     */
    public void setBase(UUseCase base) {
        // Each entity about to change, including the new base, is passed to recordModifyIfActive
        // before any mutation.
        EntityStore.recordModifyIfActive(uExtend);
        EntityStore.recordModifyIfActive(base);

        // Detaches from the previous base first so it no longer lists this extend; skipped when no
        // base is set yet, as right after creation.
        if (uExtend.getBase() != null) {
            EntityStore.recordModifyIfActive(uExtend.getBase());
            uExtend.getBase().removeExtendBaseInv(uExtend);
        }
        // Locations follow the new base: a base with two extension points leaves the extend with
        // exactly those two, whatever it held before.
        setExtensionPoints(base.getExtensionPoints());
        uExtend.setBase(base);
        // Completes the two-way link that validateBase checks.
        base.addExtendBaseInv(uExtend);
    }

    /**
     * 引数で指定された UExtensionPoint モデルエンティティのリストに含まれる要素を、
     * この SimpleExtend が管理する UExtend の場所として設定します。
     *
     * @param locations 場所設定する UExtensionPoint モデルエンティティのリスト
     */
    public void setExtensionPoints(List locations) {
        EntityStore.recordModifyIfActive(uExtend);
        // Clearing first makes the call a replacement, not a merge; an empty list leaves the
        // extend with no locations.
        uExtend.removeAllLocations();
        for (int i = 0; i < locations.size(); i++) {
            // Each list element must be a UExtensionPoint, or the cast throws ClassCastException.
            UExtensionPoint location = (UExtensionPoint) locations.get(i);
            uExtend.addLocation(location);
        }
    }

    /**
     * 引数で指定された UExtensionPoint モデルエンティティを、この UExtend の場所に加えます。
     *
     * @param location 場所に加える UExtensionPoint モデルエンティティ
     */
    public void addExtensionPoint(UExtensionPoint location) {
        EntityStore.recordModifyIfActive(uExtend);
        uExtend.addLocation(location);
    }

    /**
     * 引数で指定された UExtensionPoint モデルエンティティを、
     * この SimpleExtend が管理する UExtend 内の場所から取り除きます。
     *
     * @param location 場所から取り除く UExtensionPoint モデルエンティティ
     */
    public void removeExtensionPoint(UExtensionPoint location) {
        EntityStore.recordModifyIfActive(uExtend);
        uExtend.removeLocation(location);
    }

    /**
     * 引数で指定された UUseCase モデルエンティティを、この SimpleExtend が管理する
     * UExtend モデルエンティティに対して拡張要素として設定します。
     *
     * @param extension 設定する拡張要素の UUseCase モデルエンティティ
     */
    public void setExtension(UUseCase extension) {
        EntityStore.recordModifyIfActive(uExtend);
        EntityStore.recordModifyIfActive(extension);

        // Same unlink step as in setBase, on the extension use case's extend list.
        if (uExtend.getExtension() != null) {
            EntityStore.recordModifyIfActive(uExtend.getExtension());
            uExtend.getExtension().removeExtend(uExtend);
        }
        uExtend.setExtension(extension);
        extension.addExtend(uExtend);
    }

    /**
     * この SimpleExtend が管理する UExtend モデルエンティティをモデルから除去します。
     * また、この UExtend モデルエンティティに対して SimpleExtend が保持している
     * 管理オブジェクトのインスタンスの削除を行います。
     */
    public void remove() {
        EntityStore.recordModifyIfActive(uExtend);

        // Both ends are cleared on the use case side and on the extend itself before the
        // superclass removes the element.
        UUseCase base = uExtend.getBase();
        if (base != null) {
            EntityStore.recordModifyIfActive(base);
            base.removeExtendBaseInv(uExtend);
        }
        uExtend.setBase(null);

        UUseCase extension = uExtend.getExtension();
        if (extension != null) {
            EntityStore.recordModifyIfActive(extension);
            extension.removeExtend(uExtend);
        }
        uExtend.setExtension(null);

        super.remove();
    }

    /**
     * Empty override, so nothing is done here for an extend.
     */
    public void removeElementFromEntityStore() {
    }

    public void resetMergeRelation(UElement oldElement, boolean isNamespaceIgnored, boolean isPartial){
        super.resetMergeRelation(oldElement, isNamespaceIgnored, isPartial);
        
        // Runs only when the old element is a UExtend, after the superclass has reset its own
        // relations.
        if(TypeChecker.isInstanceOf(oldElement, UExtend.class)){
            UExtend oldExtend = (UExtend) oldElement;
            
            UUseCase oldBase = oldExtend.getBase();
            UUseCase base = uExtend.getBase();
            // When the current base is not equivalent to the old one (namespaces optionally
            // ignored), the old extend drops its base and this extend is moved onto that base and
            // into its namespace.
            if(!DrawingUtil.isEquivalent(base, oldBase, isNamespaceIgnored)){
                oldBase.removeExtendBaseInv(oldExtend);
                oldExtend.setBase( null );
                
                setBase(oldBase);
                setNamespace(oldBase.getNamespace(), uExtend);
            }
            
            UUseCase oldExtension = oldExtend.getExtension();
            UUseCase extension = uExtend.getExtension();
            // Same handling for the extension end.
            if(!DrawingUtil.isEquivalent(extension, oldExtension, isNamespaceIgnored)){
                oldExtension.removeExtend(oldExtend);
                oldExtend.setExtension( null );
                
                setExtension(oldExtension);
                setNamespace(oldExtension.getNamespace(), uExtend);
            }
        }
    }

    /**
     * Empty override: a change of merge parent does nothing for an extend.
     */
    public void changeMergeParent(UElement parent){        
    }
    
    /**
     * Checks both ends and each location before the superclass's own checks.
     */
    public void validate() {
        validateBase();
        validateExtension();
        validateLocation();
        super.validate();
    }

    private void validateBase() {
        UUseCase base = uExtend.getBase();
        if (!entityStore.contains(base)) {
            entityStoreErrorMsg(base, "base");
        }
        // The base must list this extend among its extend-base inverses, as setBase arranges.
        if (!base.getExtendBaseInv().contains(uExtend)) {
            inverseErrorMsg(base, "base");
        }
    }

    private void validateExtension() {
        UUseCase extension = uExtend.getExtension();
        if (!entityStore.contains(extension)) {
            entityStoreErrorMsg(extension, "extension");
        }
        if (!extension.getExtend().contains(uExtend)) {
            inverseErrorMsg(extension, "extension");
        }
    }

    private void validateLocation() {
        for (UExtensionPoint location : (List<UExtensionPoint>) uExtend.getLocations()) {
            if (!entityStore.contains(location)) {
                entityStoreErrorMsg(location, "location");
            }
            // A location passes only if the use case owning it lists this extend among its
            // extend-base inverses, that is, the location belongs to the base.
            if (!location.getExtensionPointInv().getExtendBaseInv().
                    contains(uExtend)) {
                inverseErrorMsg(location, "location");
            }
        }
    }

}

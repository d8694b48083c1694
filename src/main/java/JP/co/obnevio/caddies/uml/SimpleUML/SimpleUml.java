package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.EntityStore;

/**
 * Base of the SimpleUML wrappers. A wrapper works on one element of an entity store inside the
 * store's transaction: it records each change, keeps both ends of every link consistent and takes
 * the element in and out of the store.
 */
public abstract class SimpleUml {

    /**
     * 操作対象EntityStore
     */
    protected EntityStore entityStore;

    /**
     * 操作対象エンティティ
     */
    protected UElement element;

    /**
     * Where the consistency checks report what they find.
     */
    protected static final ErrorWriter errorWriter = new ErrorWriter();

    /**
     * コンストラクタ
     */
    public SimpleUml() {
    }

    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     */
    public SimpleUml(EntityStore store) {
        entityStore = store;
    }

    /**
     * 操作対象EntityStoreを設定します。
     * @param store 操作対象EntityStore
     */
    public void setEntityStore(EntityStore store) {
        entityStore = store;
    }

    /**
     * 操作対象エンティティを設定します。
     * @param element 操作対象UElement
     */
    public void setElement(UElement element) {
        this.element = element;
    }

    /**
     * Drops the store and the element, so a cached wrapper holds no stale reference.
     */
    public void reset() {
        setElement(null);
        entityStore = null;
    }

    /**
     * Elements without a name give "".
     * @return 名前
     */
    public String getName() {
        return "";
    }

    /**
     * Elements without a name ignore it.
     * @param name 名前
     */
    public void setName(String name) {
    }

    /**
     * Elements without a definition ignore it.
     * @param definition 定義
     */
    public void setDefinition(String definition) {
    }

    /**
     * 要素の属性をパラメータとして設定します。
     * @param map パラメータのマップ
     */
    public abstract void setParameters(Map map);

    /**
     * 要素の属性をパラメータとして取得します。
     * @return パラメータのマップ
     */
    public abstract Map getParameters();

    /**
     * Takes the element out of the entity store. The subclasses' remove methods unlink and remove
     * what it owns first; removeElementFromEntityStore is the other path, for an element whose
     * links are still in place.
     */
    public void remove() {
        if (element != null && entityStore.contains(element)) {
            entityStore.removeEntity(element);
        }
    }

    /**
     * エンティティストアから要素を削除します。
     */
    public void removeElementFromEntityStore() {
        entityStore.removeEntity(element);
    }

    /**
     * Marks the element changed for its observers.
     */
    public void notifyObserverModels() {
        notify(element);
    }

    /**
     * Records the given element and marks it changed, so its observers are notified when the
     * transaction ends. Null is ignored.
     * @param e 通知するUElement
     */
    protected void notify(UElement e) {
        if (e == null) {
            return;
        }
        EntityStore.recordModifyIfActive(e);
        e.setChanged();
    }

    /**
     * 被参照側に参照の欠けがある部分に参照を追加する。
     * The element itself is registered by the caller; subclasses add their references.
     */
    public void validReferenceModel() {
    }

    /**
     * マージするとき、親要素を変更する。 Elements without a parent keep it.
     * @param parent 新しい親要素
     */
    public void changeMergeParent(UElement parent) {
    }

    /**
     * マージされた要素の関係を付け替える。 Subclasses move the relations they hold.
     * @param merged マージされた要素
     * @param flag1 subclass flag
     * @param flag2 subclass flag
     */
    public void resetMergeRelation(UElement merged, boolean flag1, boolean flag2) {
    }

    /**
     * 要素を表すダイアグラムを返します。
     * @param deep 所有要素も辿るかどうか
     * @return { UDiagram, ... }
     */
    public List getDiagrams(boolean deep) {
        return new ArrayList();
    }

    /**
     * 要素が直接持つダイアグラムを返します。
     * @return { UDiagram, ... }
     */
    public List getDiagrams() {
        return getDiagrams(false);
    }

    /**
     * エンティティの整合性をチェックする。要素がEntityStoreにあるかを確かめる。
     */
    public void validate() {
        if (element != null && !entityStore.contains(element)) {
            entityStoreErrorMsg(element, "element");
        }
    }

    /**
     * 必須の参照がnullであることを報告します。
     */
    public void nullErrorMsg(Object owner, String name) {
        errorWriter.writeError("ERROR : " + name + " of " + owner + " is null.");
    }

    /**
     * nullであるべき参照が設定されていることを報告します。
     */
    public void notNullErrorMsg(Object owner, String name) {
        errorWriter.writeError("ERROR : " + name + " of " + owner + " is not null.");
    }

    /**
     * 参照先がEntityStoreに含まれないことを報告します。
     */
    public void entityStoreErrorMsg(Object target, String name) {
        errorWriter.writeError(
            "ERROR : " + target + " (" + name + ") doesn't contain in EntityStore.");
    }

    /**
     * 参照先から逆参照がないことを報告します。
     */
    public void inverseErrorMsg(Object target, String name) {
        errorWriter.writeError(
            "ERROR : " + target + " (" + name + ") has no inverse reference to " + element + ".");
    }

    /**
     * 不正な参照を報告します。
     */
    public void invalidReferenceErrorMsg(Object target, String name) {
        errorWriter.writeError("ERROR : invalid reference (" + name + ") to " + target + ".");
    }

    /**
     * 要素数が不正なことを報告します。
     */
    public void sizeErrorMsg(List list, String name) {
        errorWriter.writeError("ERROR : illegal size " + list.size() + " of " + name + ".");
    }

    /**
     * 表示要素がないことを報告します。
     */
    public void noPresentationErrorMsg(Object target, String name) {
        errorWriter.writeError("ERROR : " + name + " " + target + " has no presentation.");
    }

    /**
     * Writes the messages of the consistency checks to the standard output.
     */
    public static class ErrorWriter {

        /**
         * @param message 報告するメッセージ
         */
        public void writeError(String message) {
            System.out.println(message);
        }
    }
}

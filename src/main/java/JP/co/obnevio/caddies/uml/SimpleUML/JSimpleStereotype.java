/*
 * Creates and edits stereotypes that belong to a single model element, and adds an integer icon
 * type kept on the Java-specific stereotype. createStereotype links both directions: the
 * stereotype lists the element as extended and the element lists the stereotype. The icon
 * accessors cast the inherited stereotype field to JUStereotype, so the current element must be of
 * that kind.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.java.JUStereotype;
import JP.co.obnevio.caddies.uml.java.JUStereotypeImp;

import unnamed.EntityStore;

/**
 * ＵＭＬステレオタイプのユーティリティ。
 *
 */
public class JSimpleStereotype extends SimpleStereotype {

    /**
     * コンストラクタ。
     */
    public JSimpleStereotype(EntityStore entityStore) {
        super(entityStore);
    }

    public JSimpleStereotype(EntityStore entityStore, JUStereotype st) {
        super(entityStore,st);
    }

    /**
     * ステレオタイプの作成
     *
     * そのエレメントだけのステレオタイプを作成します。
     * ステレオタイプのextendedElementsとUModelElementのstereotypeを
     * 設定します。
     * @param ele ステレオタイプを作成するエレメント
     */
    public UStereotype createStereotype(UModelElement ele) {
        UStereotype st = new JUStereotypeImp();
        entityStore.addEntity(st);
        setElement(st);
        // Only the element is recorded here; the new stereotype was added to the store just above,
        // before either side of the link changes.
        EntityStore.recordModifyIfActive(ele);
        st.addExtendedElement(ele);
        ele.addStereotype(st);
        return st;
    }

    /**
     * アイコンの種類の設定。
     */
    public void setIconType(int type) {
        // The stereotype is recorded before its icon type is written.
        EntityStore.recordModifyIfActive(stereotype);
        ((JUStereotype)stereotype).setIconType(type);
    }

    /**
     * アイコンの種類の取得。
     */
    public int getIconType() {
        return ((JUStereotype)stereotype).getIconType();
    }

    /**
     * モデルの検証。
     */
    public void validate() {
        super.validate();
    }
}

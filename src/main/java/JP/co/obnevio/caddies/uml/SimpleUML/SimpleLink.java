/*
 * Creates, removes and checks links between instances, where a link owns its ends and each end
 * points back to its link. createLink registers the link, places it in a namespace and makes one
 * end per instance. remove deletes the ends through their own wrappers before the superclass
 * removes the link. validReferenceModel and removeElementFromEntityStore walk the same end list to
 * restore or drop each end in the store. Every other method reads the typed uLink field that
 * setElement fills.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * リンクのユーティリティクラス。
 */
public class SimpleLink extends SimpleModelElement {

    /**
     * <code>SimpleLink</code> のインスタンスを生成します。
     */
    public SimpleLink() {
    }

    /**
     * <code>SimpleLink</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     */
    public SimpleLink(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleLink</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     * @param link
     *            リンク
     */
    public SimpleLink(EntityStore entityStore, ULink link) {
        super(entityStore);
        // Fills the typed uLink field that the other methods read.
        setElement(link);
    }

    /**
     * リンクを説明する要素を設定します。
     * 
     * @param uModelElement
     *            内包される要素
     */
    public void setElement(UElement uModelElement) {
        // Only a link or null replaces uLink; any other element still reaches the superclass.
        if (TypeChecker.isInstance(uModelElement, uLinkClass //
                        == null ? uLinkClass = loadClass("JP.co.obnevio."
                        + "caddies.uml.BehavioralElements."
                        + "CommonBehavior.ULink") : uLinkClass)
                        || uModelElement == null) {
            uLink = (ULink) uModelElement;
        }
        super.setElement(uModelElement);
    }

    /**
     * リンクを生成して取得します。
     * 
     * @param parent
     *            親要素
     * @param instance
     *            リンクの両端となるオブジェクトを表す <code>UInstance</code>
     *            の配列
     * @return 生成したリンク
     */
    public ULink createLink(UNamespace parent, UInstance[] instance) {
        // The link is registered and wrapped before it is placed in the namespace. One
        // SimpleLinkEnd is reused for every end, each created with null as the last argument. For
        // example, two instances give a link with two ends, the minimum that validate accepts. An
        // empty array gives a link with no ends.
        ULink result = new ULinkImp();
        entityStore.addEntity(result);
        setElement(result);
        setNamespace(parent, result);
        SimpleLinkEnd linkEnd = new SimpleLinkEnd(entityStore);
        for (int n = 0; n < instance.length; n++) {
            linkEnd.createLinkEnd(parent, result, instance[n], null);
        }
        return result;
    }

    /**
     * 要素を削除します。
     */
    public void remove() {
        EntityStore.recordModifyIfActive(uLink);
        SimpleUmlUtil.setEntityStore(entityStore);

        // 両端点を削除します。
        Object[] vArray = uLink.getConnections().toArray();
        for (int n = 0; n < vArray.length; n++) {
            SimpleUml endPoint = SimpleUmlUtil
                            .getSimpleUml((ULinkEnd) vArray[n]);
            endPoint.remove();
        }

        // 残りは親クラスに削除してもらう。
        super.remove();
    }

    /**
     * 参照関係にある <code>UModelElement</code> と整合性があっているかチェッ クします。
     */
    public void validReferenceModel() {
        // After the superclass pass, each end has its back reference to this link set again, is
        // added to the entity store and checks its own references through one reused
        // SimpleLinkEnd.
        super.validReferenceModel();
        SimpleLinkEnd linkEnd = new SimpleLinkEnd(entityStore);
        List linkVec = uLink.getConnections();
        for (int n = 0; n < linkVec.size(); n++) {
            ULinkEnd uLinkEnd = (ULinkEnd) linkVec.get(n);
            uLinkEnd.setLink(uLink);
            entityStore.addEntity(uLinkEnd);
            linkEnd.setElement(uLinkEnd);
            linkEnd.validReferenceModel();
        }
    }

    /**
     * エンティティストアから自分自身を削除します。
     */
    public void removeElementFromEntityStore() {
        // The ends leave the store first, with null entries skipped, and only then does the link
        // itself leave.
        List linkVec = uLink.getConnections();
        Iterator it = linkVec.iterator();
        while (it.hasNext()) {
            ULinkEnd uLinkEnd = (ULinkEnd) it.next();
            if (uLinkEnd != null) {
                new SimpleLinkEnd(entityStore, uLinkEnd)
                        .removeElementFromEntityStore();
            }
        }
        super.removeElementFromEntityStore();
    }

    /**
     * 要素の整合性をチェックします。
     */
    public void validate() {

        // 関連する UConnection を確認します。
        List linkEnds = uLink.getConnections();
        // Fewer than two ends is reported as a size error, but checking continues for each end: it
        // must be in the store and must point back to this link by identity.
        if (linkEnds.size() < 2) {
            sizeErrorMsg(linkEnds, "connections");
        }
        Iterator it = linkEnds.iterator();
        while (it.hasNext()) {
            ULinkEnd linkEnd = (ULinkEnd) it.next();

            // 存在チェック
            if (!entityStore.contains(linkEnd)) {
                entityStoreErrorMsg(linkEnd, "connection");
            }

            // 逆参照チェック
            if (linkEnd.getLink() != uLink) {
                inverseErrorMsg(linkEnd, "connection");
            }
        }

        // 親クラスで再びチェックされます。
        super.validate();
    }

    /**
     * リンクを表す <code>ULink</code> 型の <code>Class</code> オブジェクトを保
     * 持します。
     */
    public static Class uLinkClass;

    /**
     * 指定した名前のクラスをロードします。
     * 
     * @param className
     *            クラス名
     * @return ロードした <code>Class</code> オブジェクト
     */
    public static Class loadClass(String className) {
        // Turns a missing class into the unchecked NoClassDefFoundError, so the lazy-loading
        // expression in setElement needs no try block.
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return classObj;
    }

    // /////////////////////////////////////////////////////////////////////
    // フィールド

    /** リンク */
    private ULink uLink;

}

/*
 * Wraps a dependency element held in an EntityStore and adds an integer dependency type kept on
 * the Java-specific dependency. createDependency builds the element, then relies on inherited
 * setters that act on the current element to set namespace, client and supplier. The type
 * accessors cast the inherited dep field to JUDependency, so the current element must be of that
 * kind.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependencyImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.java.JUDependency;

import unnamed.EntityStore;

/**
 * ＵＭＬ依存関係のユーティリティ。
 *
 */
public class JSimpleDependency extends SimpleDependency {

    /**
     * コンストラクタ。
     */
    public JSimpleDependency(EntityStore entityStore) {
        super(entityStore);
    }

    public JSimpleDependency(EntityStore entityStore, JUDependency dep) {
        super(entityStore, dep);
    }
    
    /**
     * 依存関係作成。
     */
    public UDependency createDependency(UPackage ns,
                                        UModelElement client,
                                        UModelElement supplier) {
        // The new dependency is registered and made current before the setters below act on it.
        UDependencyImp dep = new UDependencyImp();
        entityStore.addEntity(dep);
        setElement(dep);
        setNamespace(ns, dep);
        setClient(client);
        setSupplier(supplier);
        return dep;
    }

    /**
     * タイプの設定。
     */
    public void setDependencyType(int type) {
        // The dependency is recorded with the store before its type is written, the same
        // record-then-change order these helpers use for every edit.
        EntityStore.recordModifyIfActive(dep);
        ((JUDependency)dep).setType(type);
    }

    /**
     * タイプの取得。
     */
    public int getDependencyType() {
        return ((JUDependency)dep).getType();
    }

    /**
     * モデルの検証。
     */
    public void validate() {
        super.validate();
    }
}

/*
 * Ties a UDependency model to a line between two presentations, storing the supplier at the source
 * end and the client at the target end. Change notices are passed on to this presentation's own
 * observers only while it is valid. toString wraps the parent's text with a Dependency label.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * 依存関係のプレゼンテーションを表すクラス。
 */
public class DependencyPresentation extends BinaryRelationPresentation
    implements IDependencyPresentation {
    public static final long serialVersionUID = -4855614669122982292L;

    /**
     * Cached UDependency class, loaded by name on the first isValidModel call.
     */
    private static Class dependencyClass;

    public void setSupplierPresentation(IUPresentation p) {
        // Supplier and source are one slot, so setSupplierPresentation and setSourcePresentation
        // overwrite each other.
        setSourcePresentation(p);
    }

    public IUPresentation getSupplierPresentation() {
        return getSourcePresentation();
    }

    public void setClientPresentation(IUPresentation p) {
        // Client and target are one slot, so setClientPresentation and setTargetPresentation
        // overwrite each other.
        setTargetPresentation(p);
    }

    public IUPresentation getClientPresentation() {
        return getTargetPresentation();
    }

    public boolean isValidModel(UModelElement element) {
        // The element must be a UDependency and must also pass the parent's check.
        if (TypeChecker.isInstance(element, dependencyClass == null
                                   ? (dependencyClass = loadClass(
                                       "JP.co.obnevio.caddies.uml.Foundation.Core.UDependency"))
                                   : dependencyClass)
            && super.isValidModel(element)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 変更通知を受け取る。
     */
    public void update(Observable o, Object arg) {
        // Changes that arrive while invalid are dropped; otherwise the parent reacts first, then
        // this presentation's observers are told with a null argument.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    /**
     * PresentationをXMIファイルに保存するマップに詰めます。
     */
    public void storeState(Hashtable map) {
        super.storeState(map);
    }

    /**
     * XMIファイルからPresentationを復元します。
     */
    public void restoreState(Hashtable map) {
        // Marked changed before the parent restores its fields, so a later notifyObservers reaches
        // the observers.
        setChanged();
        // 親オブジェクトの情報を復元する。
        super.restoreState(map);
    }

    /**
     * 依存関係のPresentationをクローンします。
     *
     * @return 依存関係のPresentationのクローン。
     */
    public Object clone() {
        // The copy comes from the parent's clone, and the cast requires it to be an
        // IDependencyPresentation.
        return (IDependencyPresentation) super.clone();
    }

    /**
     * デバッグ用のトレースの為に文字列化して返します。
     *
     * @return 文字列化した依存関係オブジェクト。
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        // Produces text of the form [Dependency,<parent text>].
        ret.append("[").append("Dependency").append(",");
        ret.append(super.toString());
        ret.append("]");
        return ret.toString();
    }

    public static Class loadClass(String clsName) {
        try {
            // A missing class is rethrown as NoClassDefFoundError.
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

/*
 * Draws a dependency whose model must be of kind UUsage, with the class loaded once and cached
 * statically. Updates are ignored while the presentation is invalid; otherwise the superclass is
 * updated and observers are notified with null. Restoring state first marks the presentation
 * changed, and storing and cloning are passed straight to the superclass.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * 使用関係表示。<BR>
 * 
 */
public class UsagePresentation

    extends DependencyPresentation
    implements IUsagePresentation {

    public static final long serialVersionUID = -1615976998854311146L;

    /**
     * UUsage のクラスを保持する。
     */
    public static Class uUsageClass;
    /**
     * The UUsage class is loaded on the first call; both the type match and the superclass check
     * must pass.
     */
    public boolean isValidModel(UModelElement model) {
            return (
            TypeChecker.isKindOf(
                    model, uUsageClass == null ? (uUsageClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage")) : uUsageClass)
                && super.isValidModel(model));
    }

    /**
     * 表示を更新する。<BR>
     * 
     */
    public void update(Observable o, Object arg) {
        if (!isValid()) {
            return;
        }
        // The original arg is dropped; the superclass and the observers both receive null.
        super.update(o, null);

        notifyObservers(null);
    }


    /**
     * 状態を記憶する。<BR>
     * 
     */
    @Override
	public void storeState(Hashtable table) {
        super.storeState(table);
    }

    /**
     * 状態を復元する。<BR>
     * 
     */
    @Override
	public void restoreState(Hashtable table) {
        // The presentation is marked changed before the superclass restores the old state.
        setChanged();
        super.restoreState(table);
    }

   /**
     * コピーする。<BR>
     * 
     */
    @Override
	public Object clone() {
        return super.clone();
    }

    /**
     * Load a Class from the name.
     */
    public static Class loadClass(String name) {
        // A missing class is rethrown as NoClassDefFoundError, so isValidModel needs no try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}

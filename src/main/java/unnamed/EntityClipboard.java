/*
 * Holds copied entities in a list inside this process. A Transferable goes separately to the
 * platform system clipboard, with this object as its owner, and losing that ownership empties the
 * list. Registered listeners get an isEntity event when the list switches between empty and
 * non-empty.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * クリップボードに格納された対象の実体をもつクラス。
 */
public class EntityClipboard extends Clipboard implements ClipboardOwner {
    public Clipboard systemClipboard;
    public List entities;
    /**
     * Created only when the first listener is added, so events fired before that are dropped.
     */
    private PropertyChangeSupport support;

    /**
     * コンストラクタ。
     */
    public EntityClipboard() {
        super("Golf clipboard");
        systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        entities = new ArrayList();
    }

    /**
     * すべてのクリップボードヘクリア
     */
    public void clearAll() {
        // Clears this clipboard's own contents, not the system clipboard, and fires no event
        // itself.
        setContents(null, null);
        entities.clear();
    }

    /**
     * 空である場合true
     * @return true = empty
     */
    public boolean isEmpty() {
        return entities.isEmpty();
    }

    /**
     * エンティティを一つ追加します。
     * @param entity StateEditable実装のエンティティ
     * @see javax.swing.undo.StateEditable
     */
    public void addEntity(StateEditable entity) {
        // An event fires only on a change of state. Adding always leaves the list non-empty, so
        // only the first entity into an empty clipboard fires false to true.
        boolean old = !isEmpty();
        entities.add(entity);
        boolean isEntity = !isEmpty();
        if (old == isEntity) {
            return;
        }
        fireEntityChanged("isEntity", old, isEntity);
    }

    /**
     * 内部システムクリップボードへ転送形式で格納します。
     *
     * @param contents 転送形式
     */
    public void setSystemContents(Transferable contents) {
        systemClipboard.setContents(contents, this);
    }

    /**
     * 内部システムクリップボードに格納された転送形式を取得します。
     * @return 転送形式
     */
    public Transferable getSystemContents(Object requestor) {
        return systemClipboard.getContents(requestor);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        boolean had = !isEmpty();
        clearAll();
        // had is read before clearAll empties the list. An already-empty clipboard gives false to
        // false, which fireEntityChanged drops.
        fireEntityChanged("isEntity", had, false);
    }

    public Iterator iterator() {
        return entities.iterator();
    }

    public void fireEntityChanged(String property, boolean oldValue, boolean newValue) {
        // Does nothing when no listener was ever added or the value is unchanged.
        if (support == null || oldValue == newValue) {
            return;
        }
        support.firePropertyChange(property, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        support.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (support != null) {
            support.removePropertyChangeListener(listener);
        }
    }

    public synchronized String toString() {
        // Example: entities a and b give "[EntityClipboard: size=2,entities=", a newline, "> a", a
        // newline, ",> b", then "]".
        String buf = "[EntityClipboard: size=" + entities.size() + ",entities=\n";
        for (int i=0;i<entities.size();i++) {
            buf += "> " + entities.get(i).toString();
            if (i+1 != entities.size()) {
                buf += "\n,";
            }
        }
        buf += "]";
        return buf;
    }
}

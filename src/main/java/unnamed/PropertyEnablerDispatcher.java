/*
 * Fans one property change event out to the registered enablers, and each enabler that accepts the
 * event recomputes its enabled state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dispatcher for the property change listeners.
 */
public class PropertyEnablerDispatcher implements PropertyChangeListener {

    // 登録されたリスナ
    private List listeners = new ArrayList();

    /**
     * listenerを追加します。
     *
     * @param listener
     *          A listener
     */
    public void addListener(PropertyEnabler listener) {
        listeners.add(listener);
    }

    /**
     * イベントを受け入れるリスナの状態を更新します。
     */
    public void propertyChange(PropertyChangeEvent e) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            PropertyEnabler enabler = (PropertyEnabler) iter.next();
            // Enablers are asked in registration order. One added twice is asked twice, and with
            // none registered the event has no effect.
            if (enabler.accepts(e)) {
                enabler.updateEnabled();
            }
        }
    }
}

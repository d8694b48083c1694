/*
 * Callback interface through which a listener is handed an EditEvent each time a model changes.
 */
package unnamed;

import java.util.EventListener;

public interface EditEventListener extends EventListener {
    public void onModelChanged(EditEvent evt);
}

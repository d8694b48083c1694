package unnamed;

import java.util.EventListener;

/**
 * Event listener that receives a NotifyEvent through notifyChanged.
 */
public interface NotifiableListener extends EventListener {

	void notifyChanged(NotifyEvent evt);
}

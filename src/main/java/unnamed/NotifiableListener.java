package unnamed;

import java.util.EventListener;

/**
 * Event listener that receives a ChangeNotice through notifyChanged.
 */
public interface NotifiableListener extends EventListener {

	void notifyChanged(ChangeNotice evt);
}

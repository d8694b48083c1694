package unnamed;

import java.util.EventListener;

/**
 * Marker listener interface with no methods.
 */
public interface ElementEventListener extends EventListener {
}

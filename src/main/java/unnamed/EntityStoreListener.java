package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;

import java.util.EventListener;

/**
 * Listener for entity store events.
 */
public interface EntityStoreListener extends EventListener {

    /**
     * Called with an entity store event.
     * 
     * @param evt an EntityStoreEvent object describing the event source.
     */
    public void entityChanged(EntityStoreEvent evt);

}

package unnamed;

import java.beans.PropertyChangeListener;

/**
 * An input mediator that is also a property-change listener.
 */
public interface EditorListener extends InputMediator, PropertyChangeListener {
    void activate();

    void deactivate();

    void reset();

    boolean isModified();
}

package unnamed;

import java.beans.PropertyChangeListener;

/**
 * An editor hook that is also a change source and a property-change listener.
 */
public interface EditorListener extends InputMediator, PropertyChangeListener {
    void activate();

    void deactivate();

    void reset();

    boolean isModified();
}

package unnamed;

import java.beans.PropertyChangeEvent;

/**
 * Listener that updates the enabled state of actions when it accepts a property change.
 */
public interface PropertyEnabler {

    public boolean accepts(PropertyChangeEvent e);

    public void updateEnabled();
}

package unnamed;

import java.awt.Component;

/**
 * Hands out the Swing component it wraps.
 */
public interface ComponentHolder {

    Component getComponent();
}

package unnamed;

import java.awt.Component;

/**
 * A component handle backed by a Swing component that can be put on a drawing panel.
 */
public interface DrawingArea extends ComponentHandle {

    public Component getComponent();
}

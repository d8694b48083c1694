/*
 * Wraps a JSplitPane behind SplitPaneControl, setting the divider position and the left-hand
 * component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SplitPaneView extends JComponentAdapter implements SplitPaneControl {

    public SplitPaneView(JSplitPane splitPane) {
        super(splitPane);
    }

    /**
     * This is JSplitPane's proportional overload, so 0.5 puts the divider in the middle, and
     * values outside 0.0 to 1.0 throw IllegalArgumentException.
     */
    public void setScale(double value) {
        ((JSplitPane)component).setDividerLocation(value);
    }

    public void setTarget(ComponentHandle targetView) {
        Component component = null;
        // A null target clears the left side. Any other target must be a ComponentView, or the
        // cast throws.
        if (targetView != null) {
            component = ((ComponentView)targetView).getComponent();
        }
        ((JSplitPane)this.component).setLeftComponent(component);
    }

}

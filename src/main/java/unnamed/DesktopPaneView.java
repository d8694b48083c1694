package unnamed;

import javax.swing.JDesktopPane;

/**
 * Wraps the desktop pane of the main window, which holds the internal frames of the diagrams.
 */
public class DesktopPaneView extends JComponentAdapter implements DesktopPaneHandle, CommandSource {

    public DesktopPaneView(JDesktopPane pane) {
        super(pane);
    }

    public JDesktopPane getDesktopPane() {
        return (JDesktopPane) component;
    }
}

package unnamed;

import javax.swing.JMenuBar;

/**
 * The menu bar of the main window.
 */
public interface DiagramModelHolder extends MenuBarHandle, MenuContainer {

    JMenuBar getMainMenuBar();
}

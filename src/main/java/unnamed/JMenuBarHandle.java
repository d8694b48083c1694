package unnamed;

import javax.swing.JMenuBar;

/**
 * The menu bar of the main window.
 */
public interface JMenuBarHandle extends MenuBarHandle, MenuContainer {

    JMenuBar getMainMenuBar();
}

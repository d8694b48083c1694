package unnamed;

import javax.swing.JMenuBar;

/**
 * Wraps the menu bar of the main window.
 */
public class MenuBarView extends JComponentAdapter implements JMenuBarHandle {

    public MenuBarView(JMenuBar menuBar) {
        super(menuBar);
    }

    public JMenuBar getMainMenuBar() {
        return (JMenuBar) component;
    }

    public int getMenuCount() {
        return getMainMenuBar().getMenuCount();
    }

    /**
     * A new wrapper on every call.
     */
    public NamedItemList getMenu(int index) {
        return new JMenuWrapper(getMainMenuBar().getMenu(index));
    }
}

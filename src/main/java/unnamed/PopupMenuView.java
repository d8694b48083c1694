/*
 * Wraps a JPopupMenu behind the PopupMenuControl interface: showing it at a point, listing its
 * entries as holders, and setting its visibility.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

public class PopupMenuView extends JComponentAdapter implements PopupMenuControl {

    public PopupMenuView(JPopupMenu popupMenu) {
        super(popupMenu);
    }

    public JPopupMenu getPopupMenu() {
        return (JPopupMenu) component;
    }

    /**
     * Showing is deferred to the Swing event thread, so this returns before the menu appears.
     * Inside run, the parameter component is the anchor, while getComponent() is the wrapped menu.
     */
    public void placeComponent(final Component component, final int x, final int y) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JPopupMenu) getComponent()).show(component, x, y);
            }
        });
    }

    /**
     * Wraps each direct sub-element of the menu, in order, in a new holder. A menu with no entries
     * gives an empty array.
     */
    public MenuItemHolder[] getItems() {
        MenuElement[] subElements = ((JPopupMenu) component).getSubElements();
        MenuElementHolder[] holders = new MenuElementHolder[subElements.length];
        for (int i = 0; i < subElements.length; i++) {
            holders[i] = new MenuElementHolder(subElements[i]);
        }
        return holders;
    }

    /**
     * The flag is passed to setVisible on the whole popup.
     */
    public void setAllEnabled(boolean visible) {
        ((JPopupMenu) component).setVisible(visible);
    }

}

/*
 * Wraps a single Swing MenuElement so it can be passed around as a MenuItemHolder.
 */
package unnamed;

import javax.swing.MenuElement;

public class MenuElementHolder implements MenuItemHolder
{
        private MenuElement menuElement;

	public MenuElementHolder(MenuElement me)
	{
                menuElement = me;
	}

	public MenuElement getMenuElement()
	{
		return menuElement;
	}
}

package unnamed;

import javax.swing.Icon;

/**
 * Gives the icon that stands for an element, such as a diagram in a menu.
 */
public interface IconProvider {

    public Icon getIcon();
}

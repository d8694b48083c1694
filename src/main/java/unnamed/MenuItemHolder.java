package unnamed;

/**
 * An item of a menu, as a popup hands it out.
 */
public interface MenuItemHolder {
}

package unnamed;

/**
 * A bar of menus, read by index.
 */
public interface MenuContainer {

    int getMenuCount();

    NamedItemList getMenu(int index);
}

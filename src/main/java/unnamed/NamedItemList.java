package unnamed;

/**
 * A menu seen as a named list of items.
 */
public interface NamedItemList {

    /** The action command that names the menu. */
    String getCommandName();

    int size();

    /** The item at the position, or null at a separator. */
    MenuItemHandle get(int index);

    /** Removes the entry at the position; separators count as entries. */
    void remove(int index);

    void addSeparator();

    void add(MenuItemHandle item);
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the XMI.field values read inside an element until the rule that
 * uses them takes and clears them.
 */
public class ObjectRegistry {

    private static List items = new ArrayList();

    public static void addItem(Object item) {
        items.add(item);
    }

    public static List getItems() {
        return items;
    }

    public static void clearItems() {
        items.clear();
    }
}

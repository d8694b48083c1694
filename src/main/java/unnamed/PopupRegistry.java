package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the popup menus of a project by name and keeps each one for later use.
 */
public class PopupRegistry {

    private Map menuCache = new HashMap();

    private ContextMenuModel menuModel;

    public PopupRegistry(ContextMenuModel menuModel) {
        this.menuModel = menuModel;
    }

    /**
     * The popup of the name, created on first use; null when none is defined.
     */
    public ComponentPlacer findPopup(String menuName) {
        ComponentPlacer result = (ComponentPlacer) menuCache.get(menuName);
        if (result == null) {
            result = AppContext.fileDialogFactory.createPopup(menuName, menuModel);
            if (result != null) {
                menuCache.put(menuName, result);
            }
        }
        return result;
    }
}

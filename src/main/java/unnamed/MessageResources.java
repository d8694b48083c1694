package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the logger: the bundle key "app" names the AppMessage bundle and "uml" the
 * UmlMessage bundle. A locale without its own bundle falls back to en_US.
 */
public class MessageResources {

    private static final String MESSAGE_PACKAGE = "JP.co.obnevio.caddies.jomt.resource.messages.";

    private static MessageResources instance = null;

    public static MessageResources getInstance() {
        if (instance == null) {
            instance = new MessageResources();
        }
        return instance;
    }

    public static MultiResourceBundle getProjectViewCache() {
        return ResourceLoader.getProjectViewCache();
    }

    /**
     * Returns the message of the key, or null when there is none.
     */
    public String getMessage(String bundleKey, String key) {
        String name = MESSAGE_PACKAGE + (bundleKey.equalsIgnoreCase("uml") ? "UmlMessage" : "AppMessage");
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            bundle = ResourceBundle.getBundle(name, Locale.US);
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}

/*
 * Looks up message patterns by key in a resource bundle loaded on first use, fills up to three
 * arguments into them with MessageFormat, and prints the result to standard error. Errors and
 * warnings get a javadoc prefix and add one to ConverterBase's errorCount or warningCount; notices
 * are printed bare and are not counted.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DocletMessages {

    /**
     * Null until the first getText call triggers initResource.
     */
    private static ResourceBundle messages;

    public static void error(String key) {
        printError(getText(key));
    }

    public static void error(String key, String arg1) {
        printError(getText(key, arg1));
    }

    public static void error(String key, String arg1, String arg2) {
        printError(getText(key, arg1, arg2));
    }

    public static void error(String key, String arg1, String arg2, String arg3) {
        printError(getText(key, arg1, arg2, arg3));
    }

    public static String getText(String key) {
        // The shorter overloads pass null for the unused arguments and all end up in the
        // four-argument form.
        return getText(key, null);
    }

    public static String getText(String key, String arg1) {
        return getText(key, arg1, null);
    }

    public static String getText(String key, String arg1, String arg2) {
        return getText(key, arg1, arg2, null);
    }

    public static String getText(String key, String arg1, String arg2, String arg3) {
        if(messages == null) {
            initResource();
        }
        try {
            String resource = messages.getString(key);
            // Placeholders {0} to {2} take arg1 to arg3; e.g. a pattern "Cannot read {0}" with
            // arg1 "a.txt" gives "Cannot read a.txt".
            return MessageFormat.format(resource, new String[] {
                arg1, arg2, arg3
            });
        } catch(MissingResourceException exception) {
            // An unknown key is fatal: it raises an Error rather than returning fallback text.
            throw new Error((new StringBuffer()).append("Fatal: Resource for javadoc is broken. There is no ").append(key).append(" key in resource.").toString());
        }
    }

    public static void initResource() {
        try {
            messages = ResourceBundle.getBundle("JP.co.obnevio.caddies.tools.judedoc.resources.JudeDoc");
        } catch(MissingResourceException exception) {
            // A missing bundle is likewise turned into an Error.
            throw new Error("Fatal: Resource for javadoc is missing");
        }
    }

    public static void notice(String key) {
        printNotice(getText(key));
    }

    public static void notice(String key, String arg1) {
        printNotice(getText(key, arg1));
    }

    public static void notice(String key, String arg1, String arg2) {
        printNotice(getText(key, arg1, arg2));
    }

    public static void notice(String key, String arg1, String arg2, String arg3) {
        printNotice(getText(key, arg1, arg2, arg3));
    }

    public static void printError(String message) {
        System.err.println((new StringBuffer()).append("javadoc: ").append(message).toString());
        // Each printed error adds one to the shared error count.
        ConverterBase.errorCount++;
    }

    public static void printNotice(String message) {
        System.err.println(message);
    }

    public static void printWarning(String message) {
        System.err.println((new StringBuffer()).append("javadoc: warning - ").append(message).toString());
        ConverterBase.warningCount++;
    }

    public static void warning(String key) {
        printWarning(getText(key));
    }

    public static void warning(String key, String arg1) {
        printWarning(getText(key, arg1));
    }

    public static void warning(String key, String arg1, String arg2) {
        printWarning(getText(key, arg1, arg2));
    }

    public static void warning(String key, String arg1, String arg2, String arg3) {
        printWarning(getText(key, arg1, arg2, arg3));
    }
}

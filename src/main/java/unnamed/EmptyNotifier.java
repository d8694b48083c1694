/*
 * Static info, warning and error notification calls whose bodies are all empty, so calls do
 * nothing.
 */
package unnamed;

public class EmptyNotifier {
    public static void notifyInfo(String message) {
    }

    public static void notifyWarning(String message) {
    }

    public static void clearInfo() {
    }

    public static void notifyError(String message) {
    }

    public static void clearErrors() {
    }
}

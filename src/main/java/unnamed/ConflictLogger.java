package unnamed;

/**
 * Traces the steps of merging and decoding to the debug log.
 */
public class ConflictLogger {

    public static void log(String message) {
        ErrorReporter.debugPrint(message);
    }

    public static void notifyInfo(String message) {
        ErrorReporter.debugPrint("[INFO] " + message);
    }

    public static void notifyWarning(String message) {
        ErrorReporter.debugPrint("[WARN] " + message);
    }
}

package unnamed;

import java.io.PrintWriter;

/**
 * Writes debug output and reports of impossible states to the log. Debug lines and reports are
 * written only in debug mode; printLine always writes.
 */
public class ErrorReporter {

    /** Set from the -debug argument of the main class. */
    public static boolean debugMode = false;

    private static PrintWriter writer = new PrintWriter(System.err, true);

    /**
     * Sets the log that the lines go to.
     */
    public static void setWriter(PrintWriter pw) {
        writer = pw;
    }

    public static void printLine(String line) {
        writer.println(line);
        writer.flush();
    }

    public static void debugPrint(String message) {
        if (debugMode) {
            printLine(message);
        }
    }

    /**
     * Reports a state the code should never reach, with the stack that led to it.
     */
    public static void reportImpossibleAction() {
        reportImpossibleActionWith("impossible action");
    }

    public static void reportImpossibleActionWith(String message) {
        if (debugMode) {
            new Throwable(message).printStackTrace(writer);
            writer.flush();
        }
    }

    public static void reportCodeNotImplemented(String message) {
        reportImpossibleActionWith(message);
    }

    public static void notImplementedMethod() {
        reportImpossibleActionWith("method not implemented");
    }
}

package unnamed;

/**
 * Thrown when a Java source file cannot be read into the model.
 */
public class JavaParseError extends Error {

    public JavaParseError(String message) {
        super(message);
    }
}

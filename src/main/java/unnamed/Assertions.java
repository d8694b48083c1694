package unnamed;

/**
 * The debug reports of ErrorReporter under another name.
 */
public class Assertions extends ErrorReporter {
}

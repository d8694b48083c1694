package unnamed;

/**
 * Receives the reports of the application log.
 */
public interface HandleFactory {
}

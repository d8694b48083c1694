package unnamed;

/**
 * TODO
 */
public interface HandleFactory {
}

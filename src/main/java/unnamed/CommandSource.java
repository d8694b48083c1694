package unnamed;

/**
 * Marker type of the parts of the user interface that commands are started from.
 */
public interface CommandSource {
}

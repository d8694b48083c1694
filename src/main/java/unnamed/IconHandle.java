package unnamed;

/**
 * The icon state of a view, as its tab and its frame show it.
 */
public interface IconHandle {
}

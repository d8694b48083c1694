package unnamed;

/**
 * A part of a view, as the view factory makes it.
 */
public interface ViewPart {
}

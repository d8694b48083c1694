package unnamed;

/**
 * TODO
 */
public interface Drawable {
}

package unnamed;

/**
 * TODO
 */
public interface LayoutConstants {
}

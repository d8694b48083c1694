package unnamed;

/**
 * TODO
 */
public interface DrawingContext {
}

package unnamed;

/**
 * TODO
 */
public interface CursorHandle {
}

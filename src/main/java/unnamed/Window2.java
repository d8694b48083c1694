package unnamed;

/**
 * A window, handled as a presentation handle.
 */
public interface Window2 extends PresentationHandle {
}

package unnamed;

/**
 * A window, handled as a presentation handle.
 */
public interface WindowHandle extends PresentationHandle {
}

package unnamed;

/**
 * Mediator of a view that shows in an internal frame: its icon, its redraw, its teardown and its
 * frame.
 */
public interface InternalFrameHost {

    IconHandle getFrameIcon();

    void refreshLayout();

    void validateState();

    ContainerHandle getWindow();
}

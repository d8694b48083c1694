package unnamed;

/**
 * The area of the main window that diagram windows open in.
 */
public interface DesktopPaneHandle extends DesktopHandle {
}

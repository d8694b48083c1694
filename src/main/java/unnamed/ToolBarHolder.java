package unnamed;

/**
 * The area of the main window that diagram windows open in.
 */
public interface ToolBarHolder extends DesktopHandle {
}

package unnamed;

/**
 * The main canvas of the application window, in which editors are shown.
 */
public interface MenuBarHandle {
}

package unnamed;

/**
 * The strip of the main window that shows one tab for each open diagram.
 */
public interface TabbedPaneHandle {
}

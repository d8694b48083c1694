package unnamed;

/**
 * The panel that shows the property tabs of a model element.
 */
public interface PresentationHost {

    /**
     * The tab panel now shown, or null when none is.
     */
    ModelTabbedPane getTabPanel();

    void setSize(int width, int height);

    /**
     * Shows the current pane again.
     */
    void refresh();
}

package unnamed;

/**
 * The split pane of the main window: the project tree on the left, the diagrams on the right.
 */
public interface SplitPaneControl extends ToolBox {

    /**
     * Moves the divider to the given proportion, from 0.0 to 1.0, of the pane's width.
     */
    void setDividerPosition(double value);

    /**
     * Shows the view on the left, or nothing for null.
     */
    void setLeftView(LayoutTarget targetView);
}

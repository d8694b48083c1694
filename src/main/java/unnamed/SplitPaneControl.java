package unnamed;

/**
 * The split pane of the main window: the project tree on the left, the diagrams on the right.
 * The target is the view on the left, the scale the divider's place as a proportion of the width.
 */
public interface SplitPaneControl extends SplitPaneHandle {
}

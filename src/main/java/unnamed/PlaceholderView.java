package unnamed;

/**
 * Adds nothing to PropertyTabbedPane; all behavior is inherited.
 */
public class PlaceholderView extends PropertyTabbedPane {
}

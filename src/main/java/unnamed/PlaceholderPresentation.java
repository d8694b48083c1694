package unnamed;

/**
 * Adds no behavior to DependencyTablePanel.
 */
public class PlaceholderPresentation extends DependencyTablePanel {
}

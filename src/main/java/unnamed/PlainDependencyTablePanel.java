/*
 * Adds nothing to DependencyTablePanel; it is a separate concrete subclass.
 */
package unnamed;

public class PlainDependencyTablePanel extends DependencyTablePanel {
}

/*
 * Adds nothing to DependencyTablePanel; it only gives it a separate type.
 */
package unnamed;

public class SubsystemDependencyTablePanel extends DependencyTablePanel {

}

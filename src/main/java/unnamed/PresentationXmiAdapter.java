package unnamed;

/**
 * Adds nothing to DependencyTablePanel; all behaviour is inherited.
 */
public class PresentationXmiAdapter extends DependencyTablePanel {

}

package unnamed;

/**
 * A window of the project, such as the main frame.
 */
public interface ProjectWindow extends ComponentHolder {
}

package unnamed;

/**
 * The model traversal under another name: gives the model of the open project.
 */
public class ProjectModelHolder extends ModelTraversal {
}

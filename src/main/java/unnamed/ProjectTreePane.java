package unnamed;

/**
 * The view of the project tree, which hands out its JTree.
 */
public interface ProjectTreePane {

    Object getTree();
}

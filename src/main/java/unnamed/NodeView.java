package unnamed;

/**
 * TODO
 */
public abstract class NodeView {
}

package unnamed;

/**
 * TODO
 */
public interface NodeModel {
}

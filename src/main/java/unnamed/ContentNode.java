package unnamed;

/**
 * TODO
 */
public abstract class ContentNode {
}

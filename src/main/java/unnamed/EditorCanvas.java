package unnamed;

/**
 * TODO
 */
public interface EditorCanvas {
}

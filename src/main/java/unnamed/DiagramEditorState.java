package unnamed;

/**
 * The editing state of a diagram editor, which a new mode starts from.
 */
public interface DiagramEditorState {

    /**
     * Drops what the previous mode left on the canvas.
     */
    void reset();
}

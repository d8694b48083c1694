package unnamed;

/**
 * The part of the main window where the diagram editors are shown.
 */
public interface EditorView {
}

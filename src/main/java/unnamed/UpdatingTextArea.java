/*
 * Builds a JTextArea that, through every constructor, attaches one static UpdateNotifier created
 * with "ModelUpdate" as its focus listener. All instances therefore report through the same
 * handler, which getFocusHandler exposes.
 */
package unnamed;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A text area that will broadcast all value changes to registered
 * listeners.
 */
public class UpdatingTextArea extends JTextArea {

    /**
     * Static, so one notifier is shared by every text area instead of one per instance.
     */
    private static UpdateNotifier focusHandler = new UpdateNotifier("ModelUpdate");

    public UpdatingTextArea() {
        super();
        registerListeners();
    }

    public UpdatingTextArea(String text) {
        super(text);
        registerListeners();
    }

    public UpdatingTextArea(int rows, int columns) {
        super(rows, columns);
        registerListeners();
    }

    public UpdatingTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        registerListeners();
    }

    public UpdatingTextArea(Document doc) {
        super(doc);
        registerListeners();
    }

    public UpdatingTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        registerListeners();
    }

    /**
     * Each constructor calls this after its super constructor, so every instance ends up with the
     * shared listener.
     */
    private void registerListeners() {
        addFocusListener(focusHandler);
    }

    public static UpdateNotifier getFocusHandler() {
        return focusHandler;
    }
}

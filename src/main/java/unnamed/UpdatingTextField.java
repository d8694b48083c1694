/*
 * Builds a JTextField that, through every constructor, attaches two static handlers created with
 * "ModelUpdate": an UpdateNotifier for focus events and an EventAction for action events. A
 * JTextField fires an action event when Enter is pressed, so both leaving the field and pressing
 * Enter go to the shared handlers.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that will broadcast all value changes to registered
 * listeners.
 */
public class UpdatingTextField extends JTextField {

    private static UpdateNotifier focusHandler = new UpdateNotifier("ModelUpdate");
    /**
     * One static instance is shared by all fields, so registering with getActionHandler covers
     * every field.
     */
    private static EventAction actionHandler = new EventAction("ModelUpdate");

    public UpdatingTextField() {
        super();
        registerListeners();
    }

    public UpdatingTextField(String text) {
        super(text);
        registerListeners();
    }

    public UpdatingTextField(int columns) {
        super(columns);
        registerListeners();
    }

    public UpdatingTextField(String text, int columns) {
        super(text, columns);
        registerListeners();
    }

    public UpdatingTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        registerListeners();
    }

    /**
     * Each constructor calls this after its super constructor.
     */
    private void registerListeners() {
        addFocusListener(focusHandler);
        addActionListener(actionHandler);
    }

    public static EventAction getActionHandler() {
        return actionHandler;
    }

    public static UpdateNotifier getFocusHandler() {
        return focusHandler;
    }
}

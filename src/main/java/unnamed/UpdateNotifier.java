package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Runs its command, such as "ModelUpdate", when an edited text component loses the focus, so the
 * text goes into the model.
 */
public class UpdateNotifier extends FocusAdapter {

    private String command;
    private EventAction action;

    public UpdateNotifier(String command) {
        this.command = command;
        this.action = new EventAction(command);
    }

    public void focusLost(FocusEvent e) {
        action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
    }

    public void fireUpdate() {
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}

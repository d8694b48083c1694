package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Runs its command, such as "ModelUpdate", when a table cell editor stops
 * editing, so the edited value goes into the model.
 */
public class CellEditorAdapter implements CellEditorListener {

    private String command;
    private EventAction action;

    public CellEditorAdapter(String command) {
        this.command = command;
        this.action = new EventAction(command);
    }

    public void editingStopped(ChangeEvent e) {
        action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
    }

    public void editingCanceled(ChangeEvent e) {
    }
}

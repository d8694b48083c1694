/*
 * Ties a dialog-based editor to the MapView that owns it, exposing the backing JDialog and
 * dropping the owner reference once the window closes.
 */
package unnamed;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class DialogWindowHandler extends DialogEditor {
    public MapView dialogOwner;

    public DialogWindowHandler(MapView owner) {
        super(owner);
        dialogOwner = owner;
    }

    public MapView getDialogOwner() {
        return dialogOwner;
    }

    /**
     * Runs the parent's close handling first, then tells the current project that its map window
     * is closed, and finally clears the owner.
     */
    public void onWindowClosed(WindowEvent e) {
        super.onWindowClosed(e);

        AppContext.currentProject.closeMapWindow();
        dialogOwner = null;
    }

    /**
     * The dialog window.
     */
    public JDialog getWindow() {
        return (JDialog) ((ComponentView) getView()).getComponent();
    }

    /**
     * Closes and releases the dialog window.
     */
    public void closeDialog() {
        getWindow().dispose();
    }

    public EditorMediator createListener() {
        return (EditorMediator) AppContext.modelHolder.getMapDialogMediator();
    }
}

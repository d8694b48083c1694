package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Mediator of a dialog editor: it creates the dialog on the window of the parent editor, hands it
 * to the editor as its window and passes the closing of the window on to the editor.
 */
public class DialogEditorMediator extends WindowAdapter implements DialogWindowMediator {

    /** The dialog editor this mediator serves. */
    public EventRouter controller;

    /** The dialog; made by handle. */
    public JDialog dialog;

    private DialogWrapper window;

    public void handleCommand(EventRouter router) {
        controller = router;
    }

    public void handleEvent(ComponentHandle view) {
    }

    public void onRefresh() {
    }

    /**
     * Creates the dialog, owned by the window of the parent editor.
     */
    public void handle(EventRouter parent, ProjectView handler, boolean modal) {
        Component owner = parent != null && parent.getView() instanceof ComponentView
            ? ((ComponentView) parent.getView()).getComponent() : null;
        Window ownerWindow = owner instanceof Window ? (Window) owner
            : owner != null ? SwingUtilities.getWindowAncestor(owner) : null;
        dialog = new JDialog(ownerWindow, modal ? Dialog.ModalityType.APPLICATION_MODAL
            : Dialog.ModalityType.MODELESS);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(this);
        // a parent whose view is in no window yet, such as a property view or a map made for the
        // dialog, is shown in it
        if (owner != null && ownerWindow == null) {
            dialog.getContentPane().add(owner, BorderLayout.CENTER);
        }
        window = new DialogWrapper(dialog);
    }

    /**
     * Disposes the dialog.
     */
    public void finish() {
        dialog.removeWindowListener(this);
        dialog.dispose();
    }

    /**
     * The dialog as the editor's window.
     */
    public ComponentHandle createEditor(ProjectView handler, boolean modal) {
        return window;
    }

    public ComponentSettable getWindowHandle() {
        return window;
    }

    /**
     * The content pane of the dialog.
     */
    public ContainerHandle getContentPane() {
        return new ContainerWrapper(dialog.getContentPane());
    }

    /**
     * Paints the content of the dialog in the style's colour.
     */
    public void setPaint(PaintStyle paintStyle) {
        dialog.getContentPane().setBackground(paintStyle.getColor());
    }

    /**
     * Lays the dialog out again and repaints it.
     */
    public void update() {
        dialog.validate();
        dialog.repaint();
    }

    /**
     * The user closes the dialog: the editor decides what happens.
     */
    public void windowClosing(WindowEvent event) {
        ((AbstractDialogEditor) controller).windowClosing(event);
    }

    /**
     * The dialog is gone; the editor lets the workspace know.
     */
    public void windowClosed(WindowEvent event) {
        ((AbstractDialogEditor) controller).onWindowClosed(event);
    }
}

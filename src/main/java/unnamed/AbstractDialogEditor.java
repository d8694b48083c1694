package unnamed;

import java.awt.event.WindowEvent;

/**
 * Base of the editors of the dialogs. The mediator, an DialogMediator, is handed the parent
 * router, the window handler and the flag; the window is the one given, or the one lookup builds.
 */
public abstract class AbstractDialogEditor extends AbstractEditor {

    public AbstractDialogEditor(EventRouter parent, ComponentHandle gui, ProjectView handler, boolean clean) {
        ((DialogMediator) editor).handle(parent, handler, clean);
        setView(gui != null ? gui : lookup(handler, clean));
    }

    /**
     * Builds the window of this editor.
     */
    public abstract ComponentHandle lookup(ProjectView handler, boolean clean);

    /**
     * The window is closing; the subclasses that own a dialog remove it here.
     */
    public void windowClosing(WindowEvent e) {
    }

    /**
     * The window has closed; the workspace releases the editor.
     */
    public void onWindowClosed(WindowEvent e) {
    }

    /**
     * Ends the handling of the window, which closes it, before the editor is released.
     */
    public void release() {
        if (editor instanceof DialogMediator) {
            ((DialogMediator) editor).finish();
        }
        super.release();
    }
}

package unnamed;

/**
 * Mediator of a dialog editor: makes the dialog for the parent editor and disposes it at the end.
 */

public interface DialogMediator extends InputMediator {

    /**
     * Makes the dialog on the window of the parent editor.
     */
    void handle(EventRouter eventRouter, ProjectView projectProxy, boolean state);

   /**
    * Called when the editor is released; disposes the dialog.
    */
    void finish();
}

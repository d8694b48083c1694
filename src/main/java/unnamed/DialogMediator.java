package unnamed;

/**
 * Handles elements and is notified when handling has finished.
 */

public interface DialogMediator extends InputMediator {

    /**
     * Handles an element.
     */
    void handle(EventRouter eventRouter, ProjectView projectProxy, boolean state);

   /**
    * Called at the end of handling.
    */
    void finish();
}

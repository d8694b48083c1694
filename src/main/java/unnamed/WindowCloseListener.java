/*
 * Passes window-closing events to the controller, which must be a DialogWindowHandler.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class WindowCloseListener extends DialogEditorMediator implements MapDialogMediator {

    public void windowClosing(WindowEvent event) {
        ((DialogWindowHandler) controller).onWindowClosed(event);
    }
}

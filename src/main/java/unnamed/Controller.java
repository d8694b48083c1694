package unnamed;

/**
 * Controller of the workspace: follows the selection of the overview trees and shows the wait
 * cursor while the workspace is busy.
 */
public interface Controller extends EditorMediator {

    /** Makes the secondary panes follow the selection of the overview window's trees. */
    public void attachListeners();

    /** Starts a busy section; sections nest and only the outermost one changes the cursor. */
    public void beginBusy();

    public void endBusy();
}

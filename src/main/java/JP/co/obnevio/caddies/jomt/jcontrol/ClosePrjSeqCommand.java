/*
 * Runs the close sequence: an optional logout from the server session, an offer to save a modified
 * project, then the close itself through ClosePrjCommand. A refusal at logout, a cancel or an
 * incomplete save stops the sequence before the project is closed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JOptionPane;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;

public class ClosePrjSeqCommand extends BaseCommand {
    private boolean confirmLogout = true;

    public void setConfirmLogout(boolean logout) {
        confirmLogout = logout;
    }

    public void execute() {
        try {

            // Logout is asked only when confirmation is on and a user is set. Any reply other than
            // JOptionPane.YES_OPTION ends the whole command, leaving the session and the project
            // open.
            if (confirmLogout && AppContext.editorHolder.currentUser != null) {
                int rslt = AppLog.reportDebug("app", "Logout");
                if (rslt != JOptionPane.YES_OPTION) {
                    return;
                }
                // Locks are released before the session ends; the management view is then shown as
                // disconnected and the session is cleared.
                AppContext.editorHolder.currentUser.releaseAllLocks();
                AppContext.editorHolder.currentUser.endSession();

                AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
                AppContext.editorHolder.setSession(null);
            }

            Project curr = AppContext.projectController.getCurrentProject();
            if (curr != null) {

                if (curr.doc.isModified()) {
                    int rslt = AppLog.reportInfo("app", "askSaveFile");
                    // YES saves first and stops if the save did not complete, and CANCEL keeps the
                    // project open. Any other reply falls through and closes without saving.
                    if (rslt == JOptionPane.YES_OPTION) {
                        SavePrjSeqCommand cmd = new SavePrjSeqCommand();
                        executeCommand(cmd);
                        if (!cmd.isCompleted()) {
                            return;
                        }
                    }
                    else if (rslt == JOptionPane.CANCEL_OPTION) {
                        return;
                    }
                }

                ClosePrjCommand cprj = new ClosePrjCommand();
                cprj.setProject(curr);
                executeCommand(cprj);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}

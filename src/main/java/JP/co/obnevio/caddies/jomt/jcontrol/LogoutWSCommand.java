/*
 * Logs the current user out of the server after an optional confirmation, running as a long server
 * command whose busy flag is raised only once the logout really starts. It releases the user's
 * locks, ends the session, clears the project and user, resets the management view's server status
 * and drops the session, then queues a lock update. The finish call in the finally block runs on
 * every path, including the early returns.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JOptionPane;

import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EditEvent;
import unnamed.ServiceSession;

public class LogoutWSCommand extends ServerLongCommand {
    /**
     * When true, execute skips the confirmation prompt; it must be set before execute runs.
     */
    private boolean skipConfirm = false;
    
    public LogoutWSCommand() {
        
    }
    
    public void setSkipConfirm(boolean skip) {
        skipConfirm = skip;
    }
    
    public void execute() {
        try {
            // Busy stays off while the login check and the prompt run, so a declined or impossible
            // logout never shows as busy.
            super.setBusy(false);
            
            // ログイン未済の場合は警告を出して終了する
            if (AppContext.serverContext.currentUser == null) {
                AppLog.reportWarning("app", "noLogin");  //$NON-NLS-1$
                
                return;
            }
            
            // Any answer other than YES_OPTION cancels the logout with no state changed.
            if (!skipConfirm && AppLog.reportDebug("app", "Logout") != JOptionPane.YES_OPTION) {  //$NON-NLS-1$//$NON-NLS-2$
                return;
            }
            
            super.setBusy(true);
            
            if (AppContext.serverContext.currentUser != null) {
                // Locks are released first, while the session and the user are still set.
                AppContext.serverContext.currentUser.releaseAllLocks();
                AppContext.serverContext.currentUser.endSession();
                AppContext.serverContext.currentUser.setCurrentProject(null);
                AppContext.serverContext.currentUser.setCurrentUser(null);
            }
            
            AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            
            AppContext.serverContext.setSession((ServiceSession) null);
            
            // 変更ロックの更新をスケジュール
            scheduleLockUpdate();
        }
        catch (Exception e) {
            AppLog.logException(e);
        }
        finally {
            super.finish();
        }
    }
    
    private void scheduleLockUpdate() {
        // The update is queued through executeCommand with THREAD_ANOTHER rather than run inline
        // in this command.
        executeCommand(new UpdataLockCommand(), EditEvent.THREAD_ANOTHER);
    }
}

/*
 * Backs up the server database through the logged-in admin session and tells the user the outcome;
 * without an admin login it only warns. Each path clears the busy flag before its message, and the
 * finally block calls finish whatever happened.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;
import unnamed.AppLog;

/**
 * サーバの最新データをバックアップするコマンド。
 */
public class BackUpWSCommand extends ServerLongCommand {

    public void execute() {
        try {
            if (AppContext.editorHolder.currentAdmin == null) {
                super.setBusy(false);
                AppLog.reportWarning("app", "noAdminLogin");
                return;
            }
            AppContext.editorHolder.currentAdmin.backUpDatabase();
            super.setBusy(false);
            AppLog.requestFeedback("app", "BackUpSuccess");
        } catch (NeedReBootException e) {
            super.setBusy(false);
            AppLog.reportWarning("app", "BackUpFailNeedReBoot");
        } catch (Exception e) {
            super.setBusy(false);
            AppLog.reportWarning("app", "BackUpFail");
        } finally {
            super.finish();
        }
    }
}

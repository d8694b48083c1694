/*
 * Ends the current admin session after the user confirms. When no admin is logged in it only
 * warns; otherwise it clears the proxy's project name, ends the session, resets the server status
 * display and drops the proxy, and finish runs on every path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JOptionPane;

import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ClientServiceProxy;

public class LogoutAdminWSCommand extends ServerLongCommand {
	public void execute(){
		try {
			super.setBusy(false);
			if (AppContext.editorHolder.currentAdmin == null) {
				AppLog.reportWarning("app", "noAdminLogin");
				return;
			}
			if (AppLog.reportDebug("app","adminLogout") != JOptionPane.YES_OPTION) return;
			super.setBusy(true);
			AppContext.editorHolder.currentAdmin.setProjectName(null);
			AppContext.editorHolder.currentAdmin.endAdminSession();
			AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
			AppContext.editorHolder.setAdminProxy((ClientServiceProxy) null);
		} catch (Exception ex) {
			AppLog.logException(ex);
		} finally {
			super.finish();
		}
	}
}

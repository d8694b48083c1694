package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ClientServiceProxy;

public class LogoutAdminWSCommand extends ServerLongCommand {
	public void execute(){
		try {
			super.setBusy(false);
			if (AppContext.editorHolder.adminProxy == null) {
				AppLog.reportWarning("app", "noAdminLogin");
				return;
			}
			if (AppLog.reportDebug("app","adminLogout") != 0) return;
			super.setBusy(true);
			AppContext.editorHolder.adminProxy.setProjectName(null);
			AppContext.editorHolder.adminProxy.logout();
			AppContext.currentProject.getWindowManager().setConnectionStatus(false, "", "", "", false);
			AppContext.editorHolder.setAdminProxy((ClientServiceProxy) null);
		} catch (Exception ex) {
			AppLog.logException(ex);
		} finally {
			super.finish();
		}
	}
}

/*
 * Removes a project, by name, from the server through the current admin session, as a long-running
 * server command. Anything thrown is kept in error for the caller to read through getError, and
 * finish runs in every case.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;

public class RemoveProjectCommand extends
		ServerLongCommand {

	private ProjectInfo projectInfo;
	
	// 削除処理中に発生したエラー
	private Throwable error;

	public Throwable getError() {
		return error;
	}

	public void setProjectInfo(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public void execute() {
		try {
			// projectInfo has to be set before execute. If it is null, the resulting exception is
			// caught and stored in error like any other failure.
			AppContext.editorHolder.currentAdmin.removeProjectOnServer(projectInfo.getName());			
		} catch (NoProjectException pe) {
			error = pe; 
		} catch (DBException dbe) {
			error = dbe;
		} catch (NeedReBootException nre) {
			error = nre;
		} catch (Throwable t) {
			error = t;					
		} finally{
			super.finish();
		}
	}
}

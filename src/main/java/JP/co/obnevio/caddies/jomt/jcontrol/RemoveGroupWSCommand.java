/*
 * Removes a group from the server by id through the current admin session, as a long-running
 * server command. A failure is kept in error and sets the result to 1, and finish runs in both
 * cases.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;

/**
 * グループを削除するコマンドクラスです。
 */
public class RemoveGroupWSCommand extends
		ServerLongCommand {

	private Group group;

	/**
	 * Stays null unless the removal threw.
	 */
	private Throwable error;

	public Throwable getError() {
		return error;
	}

	public RemoveGroupWSCommand(Group group) {
		this.group = group;
	}

	public void execute() {
		try {
			AppContext.editorHolder.currentAdmin
				.removeGroupOnServer(group.getId());
		} catch (Throwable t) {
			error = t;
			super.setResult(1);
		} finally {
			super.finish();
		}
	}

}

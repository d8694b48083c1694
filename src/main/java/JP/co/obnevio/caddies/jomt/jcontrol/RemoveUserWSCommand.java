/*
 * Removes a user from the server by id through the current admin session, as a long-running server
 * command. A failure is stored in error and sets the result to 1, and finish runs in both cases.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.user.User;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import unnamed.AppContext;

/**
 * ユーザーを削除するコマンドクラスです。
 */
public class RemoveUserWSCommand extends
		ServerLongCommand {

	private User user;

	/**
	 * Stays null unless the removal threw.
	 */
	private Throwable error;

	public Throwable getError() {
		return error;
	}

	public RemoveUserWSCommand(User user) {
		this.user = user;
	}

	public void execute() {
		try {
			AppContext.editorHolder.currentAdmin
				.removeUserOnServer(user.getId());
		} catch (Throwable t) {
			error = t;
			super.setResult(1);
		} finally {
			super.finish();
		}
	}

}

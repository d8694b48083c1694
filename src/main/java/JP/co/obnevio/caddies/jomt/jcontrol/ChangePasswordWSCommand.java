/*
 * Lets the user edit one server account. It loads all users, picks the one named by the default
 * resource string "ws.login.username", and shows a user edit dialog for that user in a loop. Each
 * confirmed input is checked by validateInput and then sent to the server by editUser. The busy
 * flag is cleared while the dialog is open and set again while the server works. Server faults are
 * told apart by the text after the first space of their message, and a NO_SESSION fault or a
 * missing user resets the login state. finish runs in the finally block whatever the outcome.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.group.NoGroupException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.user.DuplicateUserException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.awt.Frame;
import java.rmi.RemoteException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.FrameTitleHolder;
import unnamed.PasswordEncoder;
import unnamed.ServiceSession;
import unnamed.UserEditDialog;

/**
 * ユーザ情報を編集するコマンド。
 *
 */
public class ChangePasswordWSCommand extends ServerLongCommand {

	/**
	 * コンストラクタ
	 */
	public ChangePasswordWSCommand() {
		super();
	}

	/**
	 * ユーザ情報を編集する。
	 */
	public void execute() {
		try {
			User[] users = null;
			try {
				// Any other exception type here goes to the outer Throwable handler, which logs
				// it.
				users = AppContext.editorHolder.currentUser.getUsers();
			} catch (NeedReBootException e) {
				super.setBusy(false);
				// Only the part after the first space is compared; for example, "X NO_LICENCE"
				// becomes "NO_LICENCE". A reason with no space always gets the generic NeedReBoot
				// report.
				String str = e.getFaultReason();
				if (str.indexOf(" ") != -1) {
					str = str.substring(str.indexOf(" ") + 1, str.length());
					if (str.equals("OUT_OF_MEMORY")) {
						AppLog.reportBug(
							"app",
							"ServerNeedReBootOutOfMemoryError");
						return;
					}
					if (str.equals("NO_LICENCE")) {
						AppLog.reportBug(
							"app",
							"noServerLicense");
						return;
					}
					AppLog.reportBug("app", "NeedReBoot");
					return;
				}
				AppLog.reportBug("app", "NeedReBoot");
				return;
			} catch (RemoteException e) {
				super.setBusy(false);
				String str = e.getMessage();
				if (str.indexOf(" ") != -1) {
					str = str.substring(str.indexOf(" ") + 1, str.length());
					// A lost session clears the current user, project, session and loggedIn flag
					// and marks the server offline in the management view, so the client acts as
					// logged out.
					if (str.equals("NO_SESSION")) {
						AppLog.reportWarning("app", "can'tConnect");
						AppContext.editorHolder.currentUser.setCurrentUser(null);
						AppContext.editorHolder.currentUser.setCurrentProject(null);
						AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
						AppContext.editorHolder.setSession((ServiceSession) null);
						AppContext.editorHolder.loggedIn = false;
						return;
					}
					AppLog.reportWarning("app", "FailToConnect");
					return;
				} else {
					AppLog.reportWarning("app", "FailToConnect");
					return;
				}
			}

			User user = null;
			String USER_NAME =
				AppContext.resourceHolder.getDefaultString("ws.login.username");
			// Linear scan, and the first user whose name matches wins. If none matches, user stays
			// null and is handled just below.
			for (int i = 0; i < users.length; i++) {
				if (USER_NAME.equals(users[i].getName())) {
					user = users[i];
					break;
				}
			}

			if (user == null) {
				super.setBusy(false);
				AppLog.reportWarning("app", "can'tConnect");
				AppContext.editorHolder.currentUser.setCurrentUser(null);
				AppContext.editorHolder.currentUser.setCurrentProject(null);
				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
				AppContext.editorHolder.setSession((ServiceSession) null);
				AppContext.editorHolder.loggedIn = false;
				return;
			}
			// The management view's main frame component is cast to Frame so it can parent and
			// centre the modal dialog.
			Frame activeFrame =
				(Frame) (((FrameTitleHolder) (AppContext.currentProject.getManagementView().getMainFrame()))
					.getComponent());
			UserEditDialog userEditDialog =
				new UserEditDialog(activeFrame, user, "EDIT", false);
			userEditDialog.setSize(500, 300);
			userEditDialog.setLocationRelativeTo(activeFrame);
			String name = "";
			String pass = "";
			String repass = "";
			String[] group = null;
			int result = 0;
			while (true) {
				// The result is reset to 2 (cancel) before each showing, so the loop reads cancel
				// unless the dialog stores another result.
				userEditDialog.setResult(2);
				super.setBusy(false);
				userEditDialog.setVisible(true);
				result = userEditDialog.getResult();
				// Busy is set again because editUser and validateInput may follow, and each clears
				// it on the paths it reports.
				super.setBusy(true);
				// 2: キャンセル
				if (result == 2) {
					return;
				}
				name = userEditDialog.getUserName();
				pass = userEditDialog.getPassword();
				repass = userEditDialog.getRepassword();
				group = userEditDialog.getMemberIds();
				// On invalid input a warning has already been shown, and the loop redisplays the
				// dialog with the entered values.
				if (validateInput(name, pass, repass)) {
					// The password is encoded only when the dialog reports a change; otherwise
					// pass goes to the server as the dialog returned it.
					if (userEditDialog.isModified()) {
						editUser(
							user,
							name,
							PasswordEncoder.encode(pass),
							group);
					} else {
						editUser(user, name, pass, group);
					}

					// 3: 適用（ダイアログを再表示する）
					if (result != 3) {
						return;
					}
				}
			}

		} catch (Throwable t) {

			super.setBusy(false);

			// Any Throwable, including a NullPointerException from a null dialog field, ends the
			// command here after busy is cleared.
			AppLog.logException(t);

		} finally {

		    super.finish();

		}
	}

	/**
	 * ユーザ情報を設定します。<br>
	 *
	 * @param user ユーザ
	 * @param name ユーザ名
	 * @param pass パスワード
	 * @param group 所属グループ
	 */
	private void editUser(
		User user,
		String name,
		String pass,
		String[] group) {
		// Each server exception type maps to its own warning message. None is rethrown, so the
		// caller cannot tell whether the change succeeded.
		try {

			// ユーザを変更します
			AppContext.editorHolder.currentUser.changeUserAccount(
				user.getId(),
				name,
				pass,
				group);
		} catch (NoAccountException e) {
			super.setBusy(false);
			AppLog.reportWarning("app", "can'tEditUserForDeleted");

		} catch (NoGroupException e) {

			super.setBusy(false);
			AppLog.reportWarning("app", "can'tEditUserNoGroup");

		} catch (DuplicateUserException e) {

			super.setBusy(false);
			AppLog.reportWarning("app", "can'tEditToDoubleUser");

		} catch (NeedReBootException e) {

			super.setBusy(false);
			String str = e.getFaultReason();
			if (str.indexOf(" ") != -1) {
				str = str.substring(str.indexOf(" ") + 1, str.length());
				if (str.equals("OUT_OF_MEMORY")) {
					AppLog.reportBug(
						"app",
						"ServerNeedReBootOutOfMemoryError");

				} else if (str.equals("NO_LICENCE")) {
					AppLog.reportBug(
						"app",
						"noServerLicense");

				} else {

					AppLog.reportBug("app", "NeedReBoot");
				}
			} else {

				AppLog.reportBug("app", "NeedReBoot");
			}
		} catch (DBException e) {

			super.setBusy(false);
			AppLog.reportWarning("app", "DBError");

		} catch (RemoteException e) {

			super.setBusy(false);
			String str = e.getMessage();
			if (str.indexOf(" ") != -1) {
				str = str.substring(str.indexOf(" ") + 1, str.length());
				if (str.equals("NO_SESSION")) {

					AppLog.reportWarning("app", "can'tConnect");
					AppContext.editorHolder.currentUser.setCurrentUser(null);
					AppContext.editorHolder.currentUser.setCurrentProject(null);
					AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
					AppContext.editorHolder.setSession((ServiceSession) null);
					AppContext.editorHolder.loggedIn = false;
				} else {

					AppLog.reportWarning("app", "FailToConnect");
				}
			} else {

				AppLog.reportWarning("app", "FailToConnect");
			}
		}

		// Reached after success and after every caught exception, so the "EditedUser" feedback is
		// also requested when a warning was just shown.
		super.setBusy(false);

		AppLog.requestFeedback("app","EditedUser");

	}

	/**
	 * 不正文字列がないかチェックします。<br>
	 *
	 * @param name ユーザ名
	 * @param pass パスワード
	 * @param repass パスワード再入力
	 * @return true：問題ない false：問題あり
	 */
	private boolean validateInput(
		String name,
		String pass,
		String repass) {
		// The empty-field check comes before the match check. For example, name "a", pass "x",
		// repass "" reports PleaseInput, while "a", "x", "y" reports DifferentPassword.
		boolean valid = true;

		if (name.equals("")
			|| pass.equals("")
			|| repass.equals("")) {

			super.setBusy(false);
			AppLog.reportWarning("app", "PleaseInput");

			valid = false;

		} else if (!pass.equals(repass)) {

			super.setBusy(false);
			AppLog.reportWarning("app", "DifferentPassword");

			valid = false;
		}

		return valid;
	}

}

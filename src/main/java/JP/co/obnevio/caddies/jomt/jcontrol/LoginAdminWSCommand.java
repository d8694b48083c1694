/*
 * Logs an administrator in to the server. execute first closes any open project, then shows the
 * admin login dialog again and again until every field is filled or the user cancels. It then
 * calls attemptAdminLogin, which starts the admin session and, on success, stores the proxy in
 * AppContext.editorHolder and updates the management view's server status. Server faults become
 * user messages by comparing the text after the first space of the fault; deleteAdminUser revokes
 * an existing login so that attemptAdminLogin can retry. Busy is cleared around each prompt and
 * set for server work, and finish runs on every exit path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.jview.WSLoginDialog;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.Base64Codec;
import unnamed.ClientServiceProxy;
import unnamed.FrameTitleHolder;
import unnamed.ResourceLoader;
import unnamed.ServiceSession;

public class LoginAdminWSCommand extends ServerLongCommand {

	/**
	 * Connection values copied from the dialog after each OK. They are reread every round, so
	 * validateInput always checks the latest input.
	 */
	private String hostName = "";
	private String port = "";
	private String userName = "";
	private String password;
	private boolean useSSL = true;
	private boolean rememberPassword = true;

	public void execute() {
		try {
			// An admin session already exists, so nothing is done; finish still runs through the
			// finally block.
			if (AppContext.editorHolder.currentAdmin != null) return;

			// Stops when a project is still open after the close attempt, for example when the
			// user cancels the close sequence.
			if (closeOpenProject()) return;

			WSLoginDialog dialog = createLoginDialog();
			// Shows the same dialog until validateInput accepts all four fields; busy is cleared
			// first so the modal dialog can be used.
			do {
				super.setBusy(false);
				dialog.setVisible(true);

				// Any result other than OK ends the command without contacting the server.
				if (dialog.getResultState() != WSLoginDialog.RESULT_OK) return;
				hostName = dialog.getHostName();
				port = dialog.getPort();
				userName = dialog.getUserName();
				password = dialog.getPassword();
				useSSL = dialog.getSSL();
				rememberPassword = dialog.getPasswordRemamber();
				// Pauses 100 ms after each dialog round; an interruption is ignored.
				try {
					Thread.currentThread().sleep(100);
				} catch (Exception ex) {
					//DoNothing
				}
			} while (!validateInput());

			dialog = null;
			// Busy stays set for the server calls in attemptAdminLogin, which clears it itself
			// before showing any result message.
			super.setBusy(true);

			attemptAdminLogin();
		} catch (Exception ex) {
			// Any unexpected exception clears busy and is logged instead of propagating, and
			// finish still runs.
			super.setBusy(false);
			AppLog.logException(ex);
		} finally {
			super.finish();
		}
	}

	/**
	 * Runs ClosePrjSeqCommand with busy cleared so its prompts can be answered. Returns true only
	 * if a project is still open afterwards, which tells execute to stop.
	 */
	private boolean closeOpenProject() {
		if (AppContext.projectController.getCurrentProject() != null) {
			super.setBusy(false);
			executeCommand(new ClosePrjSeqCommand());
			super.setBusy(true);
		}
		if (AppContext.projectController.getCurrentProject() == null) return false;
		return true;
	}

	/**
	 * An empty host, port, user name or password shows "PleaseInput" and returns false, so the
	 * dialog is shown again.
	 */
	private boolean validateInput() {
		if (hostName.equals("") || port.equals("") || userName.equals("") || password.equals("")) {
			AppLog.reportBug("app", "PleaseInput");
			return false;
		}
		return true;
	}

	/**
	 * Builds the dialog in "ADMIN" mode, owned by the main frame's component and centred on it.
	 */
	private WSLoginDialog createLoginDialog() {
		Frame parentFrame = (Frame)
							((FrameTitleHolder) AppContext.currentProject.getManagementView().getMainFrame()).getComponent();
		WSLoginDialog dialog = new WSLoginDialog(parentFrame, "ADMIN");
		dialog.setLocationRelativeTo(parentFrame);
		return dialog;
	}

	// Removes the user's existing login on the server so that the login can be retried.
	private void deleteAdminUser() {
		// Unlike attemptAdminLogin, this URL is built from the host and port typed in the dialog.
		// Errors are only reported, so the caller's retry goes ahead whatever happens here.
		String serviceUrl = ServiceSession.buildServiceUrlWithHost(useSSL, hostName, port);
		ClientServiceProxy service = new ClientServiceProxy(serviceUrl);
		try {
			service.revokeLogin(userName.toLowerCase());
		} catch (NoAccountException e) {
			AppLog.reportBug("app", "can'tNoLoginUserForDeleted");
		} catch (NeedReBootException e) {
			// Only the text after the first space is compared: a reason such as "x OUT_OF_MEMORY"
			// gives "OUT_OF_MEMORY". A reason with no space or an unknown keyword gets the generic
			// reboot message.
			String reason = e.getFaultReason();
			if (reason.indexOf(" ") != -1) {
				reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
				if (reason.equals("OUT_OF_MEMORY")) {
					AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
				} else if (reason.equals("NO_LICENCE")) {
					AppLog.reportBug("app", "noServerLicense");
				} else {
					AppLog.reportBug("app", "NeedReBoot");
				}
			} else {
				AppLog.reportBug("app", "NeedReBoot");
			}
		} catch (DBException e) {
			AppLog.reportBug("app", "DBError");
		} catch (RemoteException e) {
			String msg = e.getMessage();
			// Uses the same first-space split; only "NO_SESSION" gets its own message, and
			// everything else counts as a failed connection.
			if (msg.indexOf(" ") != -1) {
				msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
				if (msg.equals("NO_SESSION")) {
					AppLog.reportBug("app", "can'tConnect");
				} else {
					AppLog.reportBug("app", "FailToConnect");
				}
			} else {
				AppLog.reportBug("app", "FailToConnect");
			}
		}
		service = null;
	}

	/**
	 * Runs the loop again only when the user agrees to revoke an existing login. Every other
	 * outcome shows one message and ends the loop.
	 */
	private void attemptAdminLogin() {
		boolean needLoopLogin = false;
		String serviceUrl = ClientServiceProxy.buildServiceUrl(useSSL);
		ClientServiceProxy service = new ClientServiceProxy(serviceUrl);

		int loginTimes = 0;

		do {
			super.setBusy(true);
			needLoopLogin = false;
			try {
				// The user name is lowercased and the password Base64-encoded before sending; the
				// numeric result selects the branch below.
				long result = service.startAdminSession(userName.toLowerCase(), Base64Codec.encode(password), ResourceLoader.getTarget());

				super.setBusy(false);
				// -1 and -3 show a warning and end the loop. -2 asks the user and, on yes, revokes
				// the existing login and repeats. Any other value counts as success.
				if (result == -1) {
					AppLog.reportWarning("app", "oneAdminProject");
				} else if (result == -2) {
					if (AppLog.reportDebug("app", "otherLogin") == JOptionPane.YES_OPTION) {
						needLoopLogin = true;
						deleteAdminUser();
					} else {
						return;
					}
				} else if (result == -3) {
					AppLog.reportWarning("app", "DBError");
				} else {
					// The stored proxy becomes currentAdmin, which makes a later execute return
					// early and lets LogoutAdminWSCommand end the session.
					AppContext.editorHolder.setAdminProxy(service);
					AppContext.currentProject.getManagementView().setServerStatus(true, hostName + ":" + port, "", userName, useSSL);
					service.setProjectName(userName);
					AppLog.requestFeedback("app", "doAdminLogin");
				}
			} catch (DBException e) {
				super.setBusy(false);
				String msg = e.getFaultReason();
				if (msg.indexOf(" ") != -1) {
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if (msg.equals("OUT_OF_MEMORY")) {
						AppLog.reportWarning("app", "ServerOutOfMemoryError");
					} else {
						AppLog.reportWarning("app", "DBError");
					}
				} else {
					AppLog.reportWarning("app", "DBError");
				}
			} catch (NoAccountException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "notAdminMember");
			} catch (IllegalAccountException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "invalidPassword");
			} catch (NoEnoughPermissionException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "noEnoughPermission");
			} catch (NeedReBootException e) {
				super.setBusy(false);
				String reason = e.getFaultReason();
				if (reason.indexOf(" ") != -1) {
					reason = reason.substring(reason.indexOf(" ") + 1, reason.length());
					if (reason.equals("OUT_OF_MEMORY")) {
						AppLog.reportBug("app", "ServerNeedReBootOutOfMemoryError");
					} else if (reason.equals("NO_LICENCE")) {
						AppLog.reportBug("app", "noServerLicense");
					} else {
						AppLog.reportBug("app", "NeedReBoot");
					}
				} else {
					AppLog.reportBug("app", "NeedReBoot");
				}
			} catch (IllegalArgumentException e) {
				super.setBusy(false);
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
				super.setBusy(false);
				String msg = e.getMessage();
				// Besides "NO_SESSION", any remaining text containing "No trusted certificate
				// found" gets the key store message.
				if (msg.indexOf(" ") != -1) {
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if (msg.equals("NO_SESSION")) {
						AppLog.reportWarning("app", "can'tConnect");
					} else if (msg.indexOf("No trusted certificate found") != -1) {
						AppLog.reportWarning("app", "cannnotFindKeyStore");
					} else {
						AppLog.reportWarning("app", "FailToConnect");
					}
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
			}
		} while (needLoopLogin);
	}
}

/*
 * Logs a user in to a server project and ties that login to a local project file. execute ends any
 * admin session after confirmation, then loops over the login dialog; the user may fetch their
 * project list through SeeProjectsCommand to pick a project name. It then checks that the project
 * exists on the server and starts the session in attemptProjectLogin. Unless skipCheck is set, it
 * opens the local file registered for this host, project and user, or asks for a new file and
 * creates and saves a project there, logging out again if either step fails. The instance fields
 * carry the login values between these steps, and the model is finally imported through
 * ImportXMIWSCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.file.NeedReBootException;
import JP.co.obnevio.caddies.jomt.enterprise.model.DBException;
import JP.co.obnevio.caddies.jomt.enterprise.permission.NoEnoughPermissionException;
import JP.co.obnevio.caddies.jomt.enterprise.project.NoProjectException;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jview.WSLoginDialog;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.Base64Codec;
import unnamed.ClientServiceProxy;
import unnamed.ComponentView;
import unnamed.EditEvent;
import unnamed.EditorSession;
import unnamed.FrameTitleHolder;
import unnamed.ProjectFileFilter;
import unnamed.ProjectSelectDialog;
import unnamed.ResourceLoader;
import unnamed.ServiceSession;

public class LoginWSCommand extends ServerLongCommand {
	/**
	 * Values taken from the dialogs. userName and password also pre-fill the next dialog round.
	 */
	private String hostName = "";
	private String port = "";
	private String projectName = "";
	private String userName = "";
	private String password = "";
	private boolean useSSL = true;
	private boolean rememberPassword = true;
	/**
	 * When true, execute skips the local file check, opening and creation, and goes straight to
	 * recording the current user.
	 */
	private boolean skipCheck = false;
	/**
	 * Set once a new local file has been chosen, so that importModel asks for default selections.
	 */
	private boolean newProject = false;

	public void setSkipCheck(boolean skip) {
		skipCheck = skip;
	}

	/**
	 * Copies every dialog field into the command's state only when succ is true; execute always
	 * passes true.
	 */
	private void updateFromDialog(WSLoginDialog dialog, boolean succ) {
		if (succ) {
			hostName = dialog.getHostName();
			port = dialog.getPort();
			useSSL = dialog.getSSL();
			projectName = dialog.getProjectName();
			userName = dialog.getUserName();
			password = dialog.getPassword();
			rememberPassword = dialog.getPasswordRemamber();
		}
	}

	/**
	 * Uses the values typed in the dialog, not the stored fields, and returns the project list or
	 * null. A NoProjectException returns null with no message; the other errors are mapped to
	 * messages the same way as the login paths.
	 */
	private ProjectInfo[] fetchProjects(String hostName, String port, boolean useSSL, String userName, String password) {
		SeeProjectsCommand cmd = new SeeProjectsCommand(hostName, port, useSSL, userName, password);
		executeCommand(cmd);
		Throwable t = cmd.getError();
		if (t == null) {
			ProjectInfo[] results = cmd.getProjects();
			// A run with no error but no list tells the user that this user has no projects, and
			// null is returned.
			if (results == null) AppLog.requestFeedback("app", "noProjectThisUser");
			return results;
		} else if (!(t instanceof NoProjectException)) {
			if (t instanceof NoAccountException) {
				AppLog.reportBug("app", "noSuchUser");
			} else if (t instanceof IllegalAccountException) {
				AppLog.reportWarning("app", "invalidPassword");
			} else if (t instanceof NeedReBootException) {
				// The text after the first space selects the message, for example "x NO_LICENCE"
				// gives "NO_LICENCE"; a reason with no space gets the generic reboot message.
				String reason = ((NeedReBootException) t).getFaultReason();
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
			} else if (t instanceof RemoteException) {
				String msg = ((RemoteException) t).getMessage();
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
			} else if (t instanceof Throwable) {
				AppLog.logException(t);
			}
		}
		return null;
	}

	public void execute() {
		try {
			// An admin session must end first. Declining stops the command; accepting ends the
			// admin session, resets the status display and drops the admin proxy.
			if (AppContext.editorHolder.currentAdmin != null) {
				super.setBusy(false);
				if (AppLog.reportDebug("app", "adminLogout") != JOptionPane.YES_OPTION) return;
				super.setBusy(true);
				AppContext.editorHolder.currentAdmin.endAdminSession();
				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
				AppContext.editorHolder.setAdminProxy((ClientServiceProxy) null);
			}
			// A user is already logged in, so no second login is started.
			if (AppContext.editorHolder.currentUser != null) return;
			super.setBusy(false);
			boolean isLoginProjExited = false;
			String tmpName = null;
			// OK copies the fields and clears the preset name. SELECT_PROJECT shows the project
			// list and keeps the pick as the preset for the next round, and always forces another
			// round. CANCEL ends the command. After OK the loop repeats until validateProjectInput
			// accepts all five fields.
			do {
				WSLoginDialog dialog = createProjectDialog(tmpName);
				dialog.setVisible(true);
				if (dialog.getResultState() == WSLoginDialog.RESULT_OK) {
					updateFromDialog(dialog, true);
					tmpName = null;
					isLoginProjExited = false;
				} else if (dialog.getResultState() == WSLoginDialog.RESULT_SELECT_PROJECT) {
					isLoginProjExited = true;
					// The four connection fields are checked before the server is asked for a
					// project list.
					if (validateLoginFields(dialog.getHostName(), dialog.getPort(), dialog.getUserName(), dialog.getPassword())) {

						ProjectInfo[] projects = fetchProjects(dialog.getHostName(), dialog.getPort(), dialog.getSSL(), dialog.getUserName(), dialog.getPassword());
						if (projects != null) {
							Frame ownerframe = (Frame) ((FrameTitleHolder)
												AppContext.currentProject.getManagementView().getMainFrame()).getComponent();
							EditorSession.setActiveHandler(AppContext.currentProject.getManagementView().getMainFrame());
							ProjectSelectDialog psDialog = new ProjectSelectDialog(ownerframe, projects, dialog.getHostName(), dialog.getPort(), dialog.getUserName(), true);
							psDialog.setSize(500, 200);
							psDialog.setLocationRelativeTo(ownerframe);
							psDialog.setVisible(true);
							tmpName = psDialog.getSelectedName();
							// The host, port, user name and password are stored only when a
							// project was picked; the next dialog then opens with the picked name
							// and the same credentials.
							if (tmpName != null) {
								hostName = dialog.getHostName();
								port = dialog.getPort();
								userName = dialog.getUserName();
								password = dialog.getPassword();
							}
						}
					}
				} else if (dialog.getResultState() == WSLoginDialog.RESULT_CANCEL) {
					return;
				}
				try {
					Thread.currentThread().sleep(100);
				} catch (Exception ex) {
					//DoNothing
				}
			} while (isLoginProjExited || !validateProjectInput());
			super.setBusy(true);
			// Order matters. The server project check and the session come first, and failures
			// there return without logging out. Failures in the local file steps after the session
			// call logoutProject.
			if (!isProjectRegistered(projectName)) return;
			if (!attemptProjectLogin()) return;
			if (!skipCheck) {
				// A registered project whose file exists is opened, or kept if already open. A
				// registered project whose file is gone is removed by projectFileExists and gets a
				// new file. An unregistered project also gets a new file.
				if (AppContext.resourceHolder.isExistedProject(hostName, projectName, userName)) {
					if (projectFileExists(hostName, projectName, userName)) {
						if (!ensureProjectOpen(hostName, projectName, userName)) {
							logoutProject();
							return;
						}
					} else {
						if (!createNewProject()) {
							logoutProject();
							return;
						}
					}
				} else {
					if (!createNewProject()) {
						logoutProject();
						return;
					}
				}
			}
			// The session is marked logged in and history recording is turned on only after every
			// check has passed.
			AppContext.editorHolder.currentUser.setCurrentProject(projectName);
			AppContext.editorHolder.currentUser.setCurrentUser(userName);
			AppContext.currentProject.getManagementView().setServerStatus(true, hostName + ":" + port,
							 projectName, userName, useSSL);
			AppContext.editorHolder.loggedIn = true;
			ModifyHistoryManager.getManager().setIsRecord(true);
			importModel();
		} catch (Exception ex) {
			super.setBusy(false);
			AppLog.logException(ex);
		} finally {
			super.finish();
		}
	}

	/**
	 * Default selections are requested only when createNewProject ran during this login.
	 */
	private void importModel() {
		ImportXMIWSCommand importCommand = new ImportXMIWSCommand();
		if (newProject) importCommand.setDefaultSelections(true);
		executeCommand(importCommand);
	}

	/**
	 * Logs out without a confirmation prompt; used to undo a session whose local project could not
	 * be prepared.
	 */
	private void logoutProject() {
		LogoutWSCommand cmd = new LogoutWSCommand();
		cmd.setSkipConfirm(true);
		executeCommand(cmd);
	}

	/**
	 * Same check as validateLoginFields plus the project name, applied to the stored fields; on
	 * false the login dialog is shown again.
	 */
	private boolean validateProjectInput() {
		if (hostName.equals("") || port.equals("") || projectName.equals("") || userName.equals("") || password.equals("")) {
			AppLog.reportBug("app", "PleaseInput");
			return false;
		}

		return true;
	}

	/**
	 * Checks the dialog's values directly; the parameters shadow the fields, so the stored fields
	 * are neither read nor changed.
	 */
	private boolean validateLoginFields(String hostName, String port, String userName, String password) {
		if (hostName.equals("") || port.equals("") || userName.equals("") || password.equals("")) {
			AppLog.reportBug("app", "PleaseInput");
			return false;
		}
		return true;
	}

	/**
	 * Loops until the user accepts a file or cancels. It returns the chosen ".jude" file, or null
	 * when the chooser or the overwrite prompt is cancelled.
	 */
	private File chooseProjectFile() {
		File file = null;
		String workingDirectory = AppContext.getWorkingDirectory();
		for (;;) {
			JFileChooser chooser = new JFileChooser(workingDirectory);
			chooser.addChoosableFileFilter(ProjectFileFilter.projectFilter);
			chooser.setFileFilter(ProjectFileFilter.projectFilter);
			chooser.setDialogTitle(ResourceLoader.getInstance().getString("WsSelectFileTitle"));
			// Preselects the project name in the chooser's directory, so "Sales" in "/work" gives
			// "/work/Sales.jude".
			String defPath = chooser.getCurrentDirectory().getAbsolutePath();
			defPath = defPath + File.separatorChar + projectName + ".jude";
			chooser.setSelectedFile(new File(defPath));

			Frame ownerframe = (Frame) ((FrameTitleHolder)
										AppContext.currentProject.getManagementView().getMainFrame()).getComponent();
			super.setBusy(false);
			int result = chooser.showOpenDialog(ownerframe);
			if (result != JFileChooser.APPROVE_OPTION) {
				super.setBusy(true);
				return null;
			}
			super.setBusy(true);
			file = chooser.getSelectedFile();
			AppContext.setWorkingDirectory(file.getParent());
			// The extension check ignores case: "model" becomes "model.jude", while "model.JUDE"
			// is kept as it is.
			if (!file.getName().toLowerCase().endsWith(".jude")) {
				file = new File(file.getAbsolutePath() + ".jude");
			}
			// An existing file needs confirmation: yes keeps it, cancel returns null, and any
			// other answer shows the chooser again.
			if (file.exists()) {
				super.setBusy(false);
				int rst = AppLog.reportInfo("app", "askOverwriteFile");
				super.setBusy(true);
				if (rst == JOptionPane.YES_OPTION) {
				} else if (rst == JOptionPane.CANCEL_OPTION) {
					return null;
				} else {
					continue;
				}
			}
			break;
		}

		AppContext.setWorkingDirectory(file.getParent());
		return file;
	}

	/**
	 * Looks for the registered path plus ".jude". When that file is missing, the registration is
	 * removed as a side effect and false is returned.
	 */
	private boolean projectFileExists(String hostName, String projectName, String userName) {
		String path = AppContext.resourceHolder.getProjectPath(hostName,
								projectName, userName) + ".jude";
		if (new File(path).exists()) {
			return true;
		} else {
			AppContext.resourceHolder.removeProject(AppContext.resourceHolder.getProjectPath(
							hostName, projectName, userName));
			return false;
		}
	}

	/**
	 * recordFileInfo stores the connection data for the chosen path before the project is created
	 * without prompts and saved there. Returns false when the chooser is cancelled or
	 * SaveAsPrjCommand reports a non-empty error message.
	 */
	private boolean createNewProject() {
		File selectFile = chooseProjectFile();
		if (selectFile == null) return false;
		newProject = true;
		recordFileInfo(selectFile);

		CreateNewPrjCommand createCommand = new CreateNewPrjCommand();
		createCommand.setConfirmSave(false);
		createCommand.setShowDialog(false);
		executeCommand(createCommand);

		SaveAsPrjCommand saveAsCommand = new SaveAsPrjCommand();
		saveAsCommand.setFile(selectFile);
		saveAsCommand.setOverwrite(false);
		executeCommand(saveAsCommand);
		String errormsg = saveAsCommand.getErrorMessage();
		if (errormsg != null && !errormsg.equals("")) return false;
		return true;
	}

	/**
	 * Opens the registered file on the same thread, so the error key can be read right afterwards.
	 * An empty key means success; any other key shows "tellOpenFail", removes the registration and
	 * returns false.
	 */
	private boolean openProject(String hostName, String projectName, String userName) {
		OpenPrjCommand command = new OpenPrjCommand();
		String path = AppContext.resourceHolder.getProjectPath(hostName, projectName, userName) +
					  ".jude";
		command.setFile(new File(path));
		command.setShowErrorOnFailure(false);
		executeCommand(command, EditEvent.THREAD_SAME);
		String errorkey = command.getErrorKey();
		if (errorkey.equals("")) {
		} else {
			super.setBusy(false);
			AppLog.reportWarning("app", "tellOpenFail");
			AppContext.resourceHolder.removeProject(AppContext.resourceHolder.
							 getProjectPath(hostName, projectName, userName));
			return false;
		}
		return true;
	}

	/**
	 * Keeps the current project when its file path equals the registered path. Otherwise it closes
	 * that project without the logout confirmation and opens the registered file; if nothing is
	 * open, it just opens the file.
	 */
	private boolean ensureProjectOpen(String hostName, String projectName, String userName) {
		Project prj = AppContext.projectController.getCurrentProject();
		if (prj != null) {
			String path = AppContext.resourceHolder.getProjectPath(hostName,
								   projectName, userName) + ".jude";
			if (prj.doc.getFilePath().equals(path)) {
				return true;
			} else {
				super.setBusy(false);
				ClosePrjSeqCommand command = new ClosePrjSeqCommand();
				command.setConfirmLogout(false);
				executeCommand(command);
				super.setBusy(true);
				return openProject(hostName, projectName, userName);
			}
		} else {
			return openProject(hostName, projectName, userName);
		}
	}

	/**
	 * Pre-fills the "PROJECT" dialog with the picked name (null on the first round) and the stored
	 * user name and password.
	 */
	private WSLoginDialog createProjectDialog(String name) {
		Frame parentFrame = (Frame)
							((ComponentView) AppContext.currentProject.getManagementView().getMainFrame()).getComponent();
		WSLoginDialog dialog = new WSLoginDialog(parentFrame, "PROJECT",
											 name, userName, password);
		dialog.setLocationRelativeTo(parentFrame);
		return dialog;
	}

	// Removes the user's existing login on the server so that the login can be retried.
	private void deleteProjectUser() {
		// Built from the host and port in the fields. Errors are only reported, so the caller's
		// retry goes ahead whatever happens here.
		String serviceUrl = ServiceSession.buildServiceUrlWithHost(useSSL, hostName, port);
		ClientServiceProxy service = new ClientServiceProxy(serviceUrl);
		try {
			service.revokeLogin(userName.toLowerCase());
		} catch (NoAccountException e) {
			AppLog.reportBug("app", "can'tNoLoginUserForDeleted");
		} catch (NeedReBootException e) {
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
	 * Returns true after storing the session and refreshing the views. Loops only when the user
	 * agrees to revoke an existing login; every failure shows a message, refreshes the views and
	 * returns false.
	 */
	private boolean attemptProjectLogin() {
		String serviceUrl = ServiceSession.buildServiceUrl(useSSL);
		ServiceSession service = new ServiceSession(serviceUrl);

		int loginTimes = 0;
		boolean needLoopLogin = false;
		do {
			needLoopLogin = false;
			try {
				// The project name is sent unchanged, the user name lowercased and the password
				// Base64-encoded.
				long result = service.startSession(projectName, userName.toLowerCase(), Base64Codec.encode(password),
											 ResourceLoader.getTarget());

				// -1 warns and ends with false. -2 asks the user and, on yes, revokes the login
				// and retries. Any other value counts as success.
				if (result == -1) {
					super.setBusy(false);
					AppLog.reportWarning("app", "oneProject");
				} else if (result == -2) {
					super.setBusy(false);
					int ui = AppLog.reportDebug("app", "otherLogin");
					super.setBusy(true);
					if (ui == JOptionPane.YES_OPTION) {
						needLoopLogin = true;
						deleteProjectUser();
					} else {
						return false;
					}
				} else {
					AppContext.editorHolder.setProjectSession(service);
					AppContext.currentProject.refreshViews();
					return true;
				}
			} catch (DBException e) {
				super.setBusy(false);
				String msg = e.getFaultReason();
				// With a space, "OUT_OF_MEMORY" gets its own message and any other keyword shows
				// "FailToConnect"; with no space, "DBError" is shown.
				if (msg.indexOf(" ") != -1) {
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if (msg.equals("OUT_OF_MEMORY")) {
						AppLog.reportWarning("app", "ServerOutOfMemoryError");
					} else {
						AppLog.reportWarning("app", "FailToConnect");
					}
				} else {
					AppLog.reportWarning("app", "DBError");
				}
			} catch (NoAccountException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "notProjectMember");
			} catch (IllegalAccountException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "invalidPassword");
			} catch (NoProjectException e) {
				super.setBusy(false);
				AppLog.reportWarning("app", "noProject");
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
				super.setBusy(false);
				String msg = e.getMessage();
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

		AppContext.currentProject.refreshViews();
		return false;
	}

	/**
	 * Asks the server whether the project has its directory and file. A RemoteException is
	 * reported and yields false, with busy restored for the caller.
	 */
	private boolean isProjectRegistered(String proj) {
		String serviceUrl = ServiceSession.buildServiceUrl(useSSL);
		ClientServiceProxy service = new ClientServiceProxy(serviceUrl);
		boolean rst;
		boolean needLoop = false;
		do {
			needLoop = false;

			try {
				rst = service.hasServerDirectoryAndFile(proj);
			} catch (RemoteException e) {
				super.setBusy(false);
				String msg = e.getMessage();
				if (msg.indexOf(" ") != -1) {
					msg = msg.substring(msg.indexOf(" ") + 1, msg.length());
					if (msg.equals("NO_SESSION")) {
						AppLog.reportWarning("app", "can'tConnect");
					} else {
						AppLog.reportWarning("app", "FailToConnect");
					}
				} else {
					AppLog.reportWarning("app", "FailToConnect");
				}
				super.setBusy(true);
				return false;
			}
		} while (needLoop);

		// A negative answer shows "noProject" and stops the login before any session is started.
		if (!rst) AppLog.reportWarning("app", "noProject");
		return rst;
	}

	/**
	 * The stored path drops the extension from its last ".jude", found case-insensitively, so
	 * "/work/Sales.JUDE" becomes "/work/Sales". The SSL flag is passed as the text "true" or
	 * "false".
	 */
	private void recordFileInfo(File file) {
		String path = file.getAbsolutePath();
		String lpath = path.toLowerCase();
		if (lpath.lastIndexOf(".jude") != -1) {
			path = path.substring(0, lpath.lastIndexOf(".jude"));
		}
		String needSSL = "";
		if (useSSL) {
			needSSL = "true";
		} else {
			needSSL = "false";
		}
		String rememberPass = "";
		// The password is stored only when remembering is on; otherwise an empty password and
		// "false" are written.
		if (rememberPassword) {
			AppContext.resourceHolder.setFileInfo(hostName, port, projectName, userName, password, needSSL, "true", path);
		} else {
			AppContext.resourceHolder.setFileInfo(hostName, port, projectName, userName, "", needSSL, "false", path);
		}
	}
}

/*
 * Shuts the application down. If the current project has unsaved changes it asks whether to save,
 * then closes the project, ends any user or admin server session, stores window state and
 * settings, detaches the main view and resets the context. A failed or cancelled save returns
 * before anything is closed, so the application keeps running. Work inside the outer try is best
 * effort: an exception there is logged, and the view detach and context reset still run. The
 * process exits only when saving is not enabled at the end; otherwise the save flag is cleared and
 * execute returns.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ClientServiceProxy;
import unnamed.ManagementView;
import unnamed.ServiceSession;

/**
 * アプリケーションを終了するコマンド。
 * 
 */
public class QuitCommand extends BaseCommand {

	public void execute() {

		try {
			// アクティブのプロジェクト
			Project project =
				AppContext.projectController.getCurrentProject();

			if (project != null && project.doc.isModified()) { //プロジェクトが変更されていれば,
				// Yes saves first and Cancel cancels. Any other reply quits without saving.
				int res = AppLog.reportInfo("app", "askSaveFile"); //確認メッセージの表示.
				if (res == JOptionPane.YES_OPTION) { // はい.
					SaveAsPrjCommand saveAsCommand =
						new SaveAsPrjCommand();
					String docName =
						project.doc.getDocumentName();
					// A document with no name, or named "no_title", gets no preset file, so
					// SaveAsPrjCommand chooses the target itself. A named document is saved to its
					// existing path with overwrite set to false.
					if (docName != null && !docName.equals("no_title")) {
						saveAsCommand.setFile(new File(docName));
						saveAsCommand.setOverwrite(false);
					}
					executeCommand(saveAsCommand);
					// Checking isSuccessful stops the quit when the save did not complete, so
					// unsaved edits are not dropped.
					if (!saveAsCommand.isSuccessful()) {
						return; // 保存されなければ終了しない.
					}
				} else if (res == JOptionPane.CANCEL_OPTION) { //キャンセル
					return; // 終了しない.
				}
			}
							
			// プロジェクトを閉じる.
			ClosePrjCommand close = new ClosePrjCommand();
			close.setProject(project);
			executeCommand(close);
			// The user session releases all its locks before the session ends. Then the server
			// status in the management view is reset and the session reference is cleared.
			if (AppContext.editorHolder.currentUser != null) {
				AppContext.editorHolder.currentUser.releaseAllLocks();
				AppContext.editorHolder.currentUser.endSession();
				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
				AppContext.editorHolder.setServiceSession((ServiceSession) null);
			}
			// The user and admin sessions are checked separately, so both can be ended in one
			// quit.
			if (AppContext.editorHolder.currentAdmin != null) {
				AppContext.editorHolder.currentAdmin.endAdminSession();		
				AppContext.currentProject.getManagementView().setServerStatus(false, "", "", "", false);
				AppContext.editorHolder.setClientProxy((ClientServiceProxy) null);
			}
						
			// 設定をファイルに保存.
			if (!AppContext.readOnlyMode) {
				saveWindowState();
			}
			AppContext.resourceHolder.store();
		} catch (Exception e) {
			AppLog.logException(e);
		}

		// メインビューを切り離す.
		detachView();

		// プロジェクトに関するコンテキストを解放.
		AppContext.resetContext();
		// セーブ可能状態をFalseにする。
		if (AppContext.isSaveEnabled()) {
			AppContext.setSaveEnabled(false);
		} else {
			System.exit(0);
		}

	}

	/**
	 * In read-only mode the management view stays attached.
	 */
	public void detachView() {
		if (!AppContext.readOnlyMode) {
			AppContext.currentProject.setManagementView((ManagementView) null);
		}
	}

	/**
	 * Writes window size and location, the working and current directories and the recent file
	 * list into toolHolder, then stores toolHolder once at the end.
	 */
	private void saveWindowState() {

		ManagementView view =
			AppContext.currentProject.getManagementView();

		AppContext.toolHolder.setInt(
			"ui.window.size.width",
			view.getWindowSize().width);
		AppContext.toolHolder.setInt(
			"ui.window.size.height",
			view.getWindowSize().height);
		AppContext.toolHolder.setInt(
			"ui.window.location.x",
			view.getWindowLocation().x);
		AppContext.toolHolder.setInt(
			"ui.window.location.y",
			view.getWindowLocation().y);

		AppContext.toolHolder.setProperty(
			"ui.workdir",
			AppContext.getWorkingDirectory());
		AppContext.toolHolder.setProperty(
			"ui.javadir",
			AppContext.getCurrentDirectory());
		saveRecentFiles();
		AppContext.toolHolder.store();
	}

	/**
	 * First blanks the slots counted by the jude.recentfilenum default, then writes the current
	 * list from slot 0 and records its size. Example: with a count of 5 and a list of 3, slots 0
	 * to 4 are set to "", slots 0 to 2 are refilled, and the count becomes "3", so slots 3 and 4
	 * stay empty.
	 */
	private void saveRecentFiles() {

		if (AppContext.toolHolder.getBooleanWithDefault(
			"basic.remove_invalid_recent_filenames")) {
			AppContext.projectController
				.removeInvalidRecentFiles();
		}

		// 最近使ったファイルを一旦クリア。
		int num =
			AppContext.toolHolder.getDefaultInt(
				"jude.recentfilenum");
		for (int i = 0; i < num; i++) {
			String key = "jude.recentfile" + i;
			AppContext.toolHolder.setProperty(key, "");
		}

		// recentList の内容のストア。
		List list = AppContext.projectController.getRecentFiles();
		for (int i = 0; i < list.size(); i++) {
			String file = (String) list.get(i);
			String key = "jude.recentfile" + i;
			AppContext.toolHolder.setProperty(key, file);
		}
		AppContext.toolHolder.setProperty(
			"jude.recentfilenum",
			String.valueOf(list.size()));
	}

}

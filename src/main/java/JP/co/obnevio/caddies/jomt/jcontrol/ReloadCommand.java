/*
 * Reloads the current project from its file on disk. It commits pending edits, reads the file into
 * a new Project, and adds an empty model under "ProjectModel" if the file has none. It then closes
 * the active project and opens the new one through openProject, which registers it, rebuilds its
 * views and records it as a recent file. A failure while loading leaves the active project open,
 * and every caught exception or error is logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import java.io.File;
import java.io.IOException;

import unnamed.AppContext;
import unnamed.AppLog;

/**
 * 選択されたプロジェクトを再読み込みするコマンドクラスです。
 */
public class ReloadCommand extends OpenPrjCommand {

	// 開かれようとしているプロジェクト
	private Project loadedProject;

	/**
	 * 処理を行います。
	 */
	public void execute() {

		try {
			// アクティブのプロジェクトがない場合は何もしない
			Project active =
				AppContext.projectController.getCurrentProject();
			if (active == null) {
				return;
			}

			//編集内容を確定させる。
			AppContext.currentProject.commitEditing();

			// 選択されたプロジェクトへのフルパス
			String filename =
				active.doc.getDocumentName();
			// An active project with no document name is not reloaded.
			if (filename == null) {
				return;
			}

			File pmp = new File(filename);

			// 読み込み。失敗する場合、例外あり
			if (pmp.canRead()) {
				loadedProject = new Project();
				loadedProject.doc.setFilter(
					AppContext.currentProject.getManagementView().getMainFrame());
				// visibleOnOpen comes from OpenPrjCommand.
				loadedProject.doc.setFilterEnabled(visibleOnOpen);
				loadedProject.doc.load(pmp.getAbsolutePath());
				try {
					loadedProject.doc.getEntry("ProjectModel");
				} catch (BadEntityException ble) {
					// The missing model is added to the new document with transactions switched
					// off, and they are switched back on afterwards.
					loadedProject.doc.setTransactionOn(false);
					UModelImp model = new UModelImp();
					loadedProject.doc.addEntity(model);
					loadedProject.doc.setEntry(
						"ProjectModel",
						model);
					loadedProject.doc.setTransactionOn(true);
				}
				// Reached only when load succeeded. Read failures land in the IOException handler.
				// The active project and its windows go before the loaded one takes their place.
				ClosePrjCommand close = new ClosePrjCommand();
				close.setProject(active);
				executeCommand(close);
				openProject();
			} else {
				// ファイルアクセス不能(メッセージ表示)
				AppLog.reportWarning("app", "tellOpenFail");
			}

		} catch (IOException ioe) {
			// ファイルの読み込みに失敗した場合
			if (!AppContext.isSaveEnabled()) {
				// The warning is shown only while saving is disabled. The failure is always
				// logged.
				AppLog.reportWarning("app", "tellOpenFail");
			}
			AppLog.logException(ioe);
		} catch (ClassNotFoundException cfe) {
			AppLog.logException(cfe);
		} catch (BadEntityException ble) {
			AppLog.logException(ble);
		} catch (Exception e) {
			AppLog.logException(e);
		} catch (Error e) {
			AppLog.logException(e);
		}

	}

	/**
	 * 処理を行います。
	 */
	public void openProject() {

		// コンテキストに登録
		AppContext.projectController.addProject(
			loadedProject);

		// Viewの生成
		AppContext.currentProject.getManagementView().setProject(loadedProject);

		// プロジェクトのプロパティをダイアグラムにコピー
		loadedProject.syncProperty();

		// ビューを再構築
		CreateProjectViewCommand command = new CreateProjectViewCommand();
		command.setProject(loadedProject);
		executeCommand(command);

		// ビューにフォーカスを与える
		AppContext.currentProject.getManagementView().activate();

		// 最近使ったファイルリストの更新
		AppContext.projectController.addRecentFile(
			loadedProject.doc.getDocumentName());

		// The document is attached to the current project view last, after the views are built and
		// the file is recorded.
		loadedProject.doc.attachView(
			AppContext.currentProject);

	}

}

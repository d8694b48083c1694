/*
 * Opens a project file as a chain of sub-commands. If a user or admin session is active, each is
 * ended after its own confirmation. A modified current project is offered for saving, and a file
 * dialog is shown when no file was set. The current project is then closed and the file is
 * dispatched by extension: .jude files go to openProject, Rose files go to OpenPtlCommand, and any
 * other name is retried with ".jude" appended. A declined prompt, a cancelled dialog or a failed
 * save ends execute early, and exceptions are only logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;

import javax.swing.JOptionPane;

import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.AppContext;
import unnamed.EditEvent;

/**
 * プロジェクトを開くシーケンスコマンドです。
 * このクラスにより、いくつかのコマンドが実行されます。
 */
public class OpenPrjSeqCommand extends BaseCommand {

    /** 読み込むファイル。 */
    public File projectFile;

    /**
     * ファイル名を設定します。
     *
     * @param fileName ファイル名。
     */
    public void setParameter(String fileName) {
        // The file is not checked here; only the fallback branch of execute tests readability.
        projectFile = new File(fileName);
    }

    /** The file name that follows "%" in the action, as a recent-files entry gives it. */
    public void setArgument(String fileName) {
        // Delegates, so both entry points leave the command in the same state.
        setParameter(fileName);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        try {
            // Sessions are ended before the current project is touched, so declining here leaves
            // everything open as it was.
            if (AppContext.loginState.currentUser != null) {
                // Only Yes continues. Any other answer cancels the whole open.
                if (AppLog.showConfirm("app", "Logout") == JOptionPane.YES_OPTION) {
                    // Locks are released before the session ends; the management panel is then
                    // reset and the service session cleared.
                    AppContext.loginState.currentUser.releaseAllLocks();
                    AppContext.loginState.currentUser.endSession();
                    AppContext.mainView.getManagementView().setPanelState(false, "", "", "", false);
                    AppContext.loginState.setServiceSession(null);
                    AppContext.loginState.loggedIn = false;
                } else {
                    return;
                }
            }
            // The admin session is checked separately, so when both sessions exist the user is
            // asked twice and either No aborts.
            if (AppContext.loginState.currentAdmin != null) {
                if (AppLog.showConfirm("app", "adminLogout") == JOptionPane.YES_OPTION) {
                    AppContext.loginState.currentAdmin.endAdminSession();
                    AppContext.mainView.getManagementView().setPanelState(false, "", "", "", false);
                    AppContext.loginState.setClientService(null);
                } else {
                    return;
                }
            }

            // The current project is captured once and is used again later as the one to close.
            Project oproject = AppContext.projectAccessor.getProject();
            if (oproject != null && oproject.doc.isModified()) {
                // Yes saves first, Cancel aborts, and any other answer continues without saving.
                int option = AppLog.showYesNoCancel("app", "askSaveFile");
                if (option == JOptionPane.YES_OPTION) {
                    SavePrjSeqCommand command = new SavePrjSeqCommand();
                    executeCommand(command);
                    // An incomplete save stops the open, so the unsaved project stays open rather
                    // than being closed.
                    if (!command.isCompleted()) {
                        return;
                    }
                } else if (option == JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }

            if (projectFile == null) {
                // A chosen file is stored in projectFile. A null result is a cancel and returns
                // with the old project still open.
                projectFile = AppContext.dialogs.getProjectFileDialog().selectFile();
                if (projectFile == null) {
                    return;
                }
            }

            if (oproject != null) {
                // The close happens only after a file is known, so cancelling the dialog never
                // closes the current project.
                ClosePrjCommand closecommand = new ClosePrjCommand();
                closecommand.setProject(oproject);
                executeCommand(closecommand);
            }
            String file2 = projectFile.getName();

            // getParent is null for a bare file name with no directory part.
            AppContext.setWorkingDirectory(projectFile.getParent());

            // The extension test ignores case. "a.JUDE" opens as is, a Rose file (.mdl, .red, .ptl,
            // .cat) is read into a new project, while "a.txt" is retried as "a.txt.jude", because
            // the suffix is appended to the full path.
            if (file2.toLowerCase().endsWith(".jude")) {
                openProject(projectFile);
            } else if (file2.toLowerCase().matches(".*\\.(mdl|red|ptl|cat)")) {
                OpenPtlCommand command = new OpenPtlCommand();
                command.file = projectFile;
                executeCommand(command);
            } else {
                // By this point the old project is already closed. If "a.txt.jude" is unreadable,
                // only an error is shown.
                File file = new File(projectFile.getAbsolutePath()
                        + ".jude");
                if (file.canRead()) {
                    openProject(file);
                } else {
                    AppLog.showError("app", "tellBadContent");
                }
            }
        } catch (Exception e) {
            // Exceptions from any step, including sub-commands run synchronously, end here and are
            // logged.
            AppLog.logException(e);
        }
    }

    /**
     * プロジェクトファイルを開きます。
     */
    private void openProject(File openedFile) {

        // Each open loads into a new Project object.
        Project project = new Project();

        OpenPrjCommand openprojectcommand = new OpenPrjCommand();
        openprojectcommand.setProject(project);
        openprojectcommand.setFile(openedFile);

        // Batch mode and admin mode both run the open hidden and on the same thread, so the result
        // exists when this method returns.
        if (AppContext.isBatchMode()) {
            openprojectcommand.setVisibleOnOpen(false);
            openprojectcommand.setRunSynchronously(true);
            executeCommand(openprojectcommand, EditEvent.THREAD_SAME);
            return;
        }

        if (AppContext.adminMode) {
            openprojectcommand.setVisibleOnOpen(false);
            openprojectcommand.setRunSynchronously(true);
            executeCommand(openprojectcommand, EditEvent.THREAD_SAME);
            return;
        }

        // Interactive mode hands the open to another thread, so this method returns before loading
        // finishes.
        executeCommand(openprojectcommand, EditEvent.THREAD_ANOTHER);
    }

}

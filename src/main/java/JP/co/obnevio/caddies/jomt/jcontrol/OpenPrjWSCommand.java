/*
 * Loads a project file into a Project document and makes it the application's current project.
 * invoke disables the new-project and open-project actions while the base invoke runs. execute
 * picks or checks the file, stops modification-history recording and loads the document. It then
 * either calls openProject directly or, when not synchronous, queues this Runnable on the Swing
 * event thread. openProject registers the project, repairs the model, builds views unless
 * headless, and marks a collaboration project as logged in. On failure, recording is restored and
 * errorKey is left for callers to read.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import unnamed.EditEvent;
import unnamed.ManagementView;
import unnamed.EventAction;
import unnamed.AppLog;
import unnamed.AppContext;

/**
 * プロジェクトをオープンするコマンドクラスです。
 */
public class OpenPrjWSCommand extends ServerLongCommand implements Runnable {

    /**
     * プロジェクトです。
     */
    private Project project = null;

    /**
     * プロジェクトファイルです。
     */
    private File file = null;

    /**
     * エラーを表示するかどうかです。
     */
    private boolean showErrors = true;

    /**
     * 同期であるかどうかです。
     */
    private boolean synchronous = false;

    /**
     * read-onlyであるかどうかです。
     */
    public boolean readOnly = true;

    /**
     * エラーキーです。
     */
    private String errorKey = "";

    /**
     * {@link File} のファイルパスを指定します。
     *
     * @param path ファイルパス
     */
    public void setParameter(String path) {
        // Builds a File from the path; readability is checked only in execute.
        setFile(new File(path));
    }

    /**
     * ファイルを指定します。
     *
     * @param file プロジェクトファイル
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * エラーを表示するかどうかです。
     *
     * @param set エラーを表示するかどうか
     */
    public void setShowErrors(boolean set) {
        showErrors = set;
    }

    /**
     * 同期の設定をします。
     *
     * @param set 同期をするかどうか
     */
    public void setSynchronous(boolean set) {
        synchronous = set;
    }

    /**
     * read-onlyを設定する。
     *
     * @param set read-only
     */
    public void setReadOnly(boolean set) {
        readOnly = set;
    }

    /**
     * エラーキーを返します。
     *
     * @return エラーキー
     */
    public String getErrorKey() {
        // Stays "" on success and on early returns; only the catch blocks in execute set it.
        return errorKey;
    }

    /**
     * コマンドを実行します。しかし、その直前にNewPrjとOpenPrjのイベントを無効にします。
     */
    public void invoke() {
        Action prjnew = null;
        Action prjopen = null;

        // Without a management view, new EventAction objects are created, so the enable and
        // disable steps below still have targets.
        ManagementView view = AppContext.mainView.getManagementView();
        if (view != null) {
            prjnew = view.getAction("CreateNewPrjSeq");
            prjopen = view.getAction("OpenPrjSeq");
        } else {
            prjnew = new EventAction("CreateNewPrjSeq");
            prjopen = new EventAction("OpenPrjSeq");
        }

        if (prjnew != null) {
            prjnew.setEnabled(false);
        }
        if (prjopen != null) {
            prjopen.setEnabled(false);
        }

        // Both actions stay disabled only while super.invoke runs and are enabled again
        // afterwards.
        super.invoke();

        if (prjnew != null) {
            prjnew.setEnabled(true);
        }
        if (prjopen != null) {
            prjopen.setEnabled(true);
        }
    }

    /**
     * プロジェクトをオープンする。
     *
     */
    public void run() {
        // Entry point for the invokeLater call in execute when the command is not synchronous.
        openProject();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The current recording flag is kept so each catch block can restore it.
        boolean record = ModifyHistoryManager.getManager().isRecord();
        try {
            if (file == null) {
                file = AppContext.dialogs.getProjectFileDialog().selectFile();
                if (file == null) {
                    return;
                }
            }
            // An unreadable file shows an error and returns without setting errorKey; finish still
            // runs through finally.
            if (!file.canRead()) {
                AppLog.showError("app", "tellOpenFail");
                return;
            }

            // Recording stays off through load and model repair. On success it is switched back on
            // only for collaboration projects.
            ModifyHistoryManager.getManager().setIsRecord(false);
            if (project == null) {
                project = new Project();
            }
            if (AppContext.mainView.getManagementView() != null) {
                project.doc.setFilter(AppContext.mainView.getManagementView().getMainFrame());
            }
            // The public readOnly flag, true by default, decides whether the document filter is
            // enabled.
            project.doc.setFilterEnabled(readOnly);
            project.doc.load(file.getAbsolutePath());
            // In asynchronous mode, openProject runs later on the event thread, after finally has
            // already called finish. In synchronous mode its exceptions reach the catch blocks
            // below.
            if (!synchronous) {
                SwingUtilities.invokeLater(this);
            } else {
                openProject();
            }
        } catch (IOException e) {
            // The IOException dialog is shown only outside batch mode and only when showErrors is
            // set, but errorKey is set in every case.
            ModifyHistoryManager.getManager().setIsRecord(record);
            if (!AppContext.isBatchMode()) {
                if (showErrors) {
                    AppLog.showError("app", "tellOpenFail");
                }
            }
            errorKey = "tellOpenFail";
        } catch (Exception e) {
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.logException(e);
            // getMessage can be null, so errorKey may end up null here; only the Error branch
            // falls back to the class name.
            errorKey = e.getMessage();
        } catch (Error err) {
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.logException(err);
            errorKey = err.getMessage();
            if (errorKey == null) {
                errorKey = err.getClass().getName();
            }
        } finally {
            // Runs on every path through execute, including the early returns.
            super.finish();
        }
    }

    /**
     * プロジェクトをオープンします。
     */
    private void openProject() {
        // The project is registered first; the collaboration check below reads its path back
        // through projectAccessor.
        AppContext.projectAccessor.setProject(project);

        // Model repair runs before any project view is created.
        prepareModel();

        // Headless runs skip all view work but still sync the project properties.
        if (!AppContext.headless) {
            AppContext.projectView.setProject(project);
        }
        project.syncProperty();

        if (!AppContext.headless) {
            CreateProjectViewCommand projectviewcommand = new CreateProjectViewCommand();
            projectviewcommand.setProject(project);
            executeCommand(projectviewcommand);
        }

        if (!AppContext.headless) {
            AppContext.projectView.resetViews();

            AppContext.projectAccessor.setProjectName(project.doc.getProjectPath());
            project.doc.addObserver(AppContext.mainView);
        }

        String projectpath = AppContext.projectAccessor.getProject().doc.getProjectPath();
        if(AppContext.collaboration != null){
        	boolean isCollabo = AppContext.collaboration.isCollaborationProject(projectpath);
        	if(isCollabo){
        		// loggedIn is set for every collaboration project, but the login command runs only
        		// when showErrors is set, on the same thread and with its check skipped.
        		AppContext.loginState.loggedIn = true;
	        	if(showErrors){
	        		LoginWSCommand loginCommand = new LoginWSCommand();
	        		loginCommand.setSkipCheck(true);
	        		executeCommand(loginCommand, EditEvent.THREAD_SAME);
	        	}
        		ModifyHistoryManager.getManager().setIsRecord(true);
        	}
        }
    }

    /**
     * モデルを準備します。
     */
    private void prepareModel() {
        // Presentation bounds are adjusted first, then the model corrections run.
        correctElementBounds();
        correctModel();
    }

    /**
     * 要素のサイズを修正します。
     */
    private void correctElementBounds() {
        // Every entity in the document is visited, and only classifier role presentations are
        // changed.
        Iterator iter = project.doc.entityIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof IClassifierRolePresentation) {
                IClassifierRolePresentation cp = (IClassifierRolePresentation) obj;
                cp.adjustToOneLine();
            }
        }
    }

    /**
     * モデルの正常化を行います。
     */
    private void correctModel() {
        // Four correction commands run by name. The text after "%" becomes each command's
        // argument.
        executeCommandByName("CorrectModelForProjectModel%false");
        executeCommandByName("CorrectModelForInvalidNamespace%false");
        executeCommandByName("CorrectModelForCommentAnnotatedElement%false");
        executeCommandByName("CorrectMessagePresentation%false");

        try {
            // A missing "ProjectModel" entity makes getEntity throw BadEntityException. A new
            // model is then added and registered under that key with transactions switched off,
            // then switched back on.
            project.doc.getEntity("ProjectModel");
        } catch (BadEntityException e) {
            project.doc.setTransactionOn(false);
            UModelImp model = new UModelImp();
            project.doc.addEntity(model);
            project.doc.putEntity("ProjectModel", model);
            project.doc.setTransactionOn(true);
        }
    }
}

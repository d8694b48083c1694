/*
 * Loads a project file into a Project and installs it as the application's current project.
 * perform disables the create-new and open actions and runs execute under a static lock. execute
 * picks and checks the file, turns off history recording and loads the document. It then calls
 * openProject either at once or later on the Swing event thread through run. openProject installs
 * the project, repairs the loaded model, sets collaboration mode, builds views unless read-only
 * and sets the history state. Load failures restore the recording flag and leave a value in
 * errorKey.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DrawingUtil;
import unnamed.EditEvent;
import unnamed.EventAction;
import unnamed.ManagementView;

/**
 * プロジェクトファイルを開いて表示するコマンドです。<BR>
 * 
 */
public class OpenPrjCommand extends BaseCommand implements Runnable {

    /**
     * A zero-length array used only as the monitor in perform. Because it is static, performs are
     * serialized across all instances.
     */
    private static byte[] lock = new byte[0];

    /** プロジェクトにセットするオブジェクト */
    private Project project = null;

    /** ファイル */
    private File file = null;

    /**
     * Read in two places: the IOException path when saving is disabled, and the collaboration
     * login in openProject, which is skipped when this is false.
     */
    private boolean showErrorOnFailure = true;

    /**
     * When false, openProject is queued with SwingUtilities.invokeLater, so execute returns before
     * the project is installed.
     */
    private boolean runSynchronously = false;

    /**
     * Passed to the document's setFilterEnabled before loading.
     */
    public boolean visibleOnOpen = true;

    public OpenPrjCommand() {
        super();
    }

    /**
     * オブジェクトをセットします。
     * @param model Object to be set for project.
     */
    public void setProject(Project model) {
        project = model;
    }

    /**
     * ファイル名をセットします。
     * @param name ファイル名
     */
    public void setFileName(String name) {
        this.setFile(new File(name));
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setShowErrorOnFailure(boolean b) {
        showErrorOnFailure = b;
    }
    
    public void setRunSynchronously(boolean b) {
		runSynchronously = b;
	}

    public void setVisibleOnOpen(boolean b) {
        visibleOnOpen = b;
    }

    /**
     * Set only by the catch blocks in execute. It can be null when the caught throwable has no
     * message.
     */
    private String errorKey = "";

    public String getErrorKey() {
        return errorKey;
    }

    /**
     * Runableインタフェースのrunメソッドです。
     */
    public void run() {
        // Target of the invokeLater call in execute.
        openProject();
    }

    public void perform() {
        ManagementView projectView = null;
        Action openSeqAction = null;
        Action createSeqAction = null;
        projectView = AppContext.currentProject.getManagementView();
        if (projectView != null) {
            createSeqAction =
                projectView.getAction("CreateNewPrjSeq");
            openSeqAction = projectView.getAction("OpenPrjSeq");
        } else {
            // Without a management view, new EventAction objects are made, so the enable and
            // disable calls below still have targets.
            createSeqAction = new EventAction("CreateNewPrjSeq");
            openSeqAction = new EventAction("OpenPrjSeq");
        }
        if (createSeqAction != null)

            createSeqAction.setEnabled(false);
        if (openSeqAction != null)
            openSeqAction.setEnabled(false);
        // The actions are switched off before waiting for the lock, so they stay off while another
        // instance's perform holds it.
        synchronized (lock) {
            super.perform();
        }
        if (createSeqAction != null)
            createSeqAction.setEnabled(true);
        if (openSeqAction != null)
            openSeqAction.setEnabled(true);
    }

    /**
     * プロジェクトファイルを開きます。<BR>
     */
    public void execute() {

        // Saved so the catch blocks can restore it. The successful path leaves the flag to
        // openProject.
        boolean record = ModifyHistoryManager.getManager().isRecord();
        try {
            if (file == null) {
                // With no preset file, the project file dialog is asked. A null result from a
                // cancelled dialog ends the command.
                file =
                    AppContext.fileDialogFactory.getProjectFileDialog().selectFile();
                if (file == null) {
                    return;
                }
            }

            // An unreadable file is reported before recording is turned off, so nothing needs
            // restoring.
            if (!file.canRead()) {
                AppLog.reportWarning("app", "tellOpenFail");
                return;
            }

            // Recording stays off from here until openProject turns it on or a catch block
            // restores the saved value.
            ModifyHistoryManager.getManager().setIsRecord(false);
            // A project given through setProject is reused; otherwise a new one is made.
            if (project == null) {
                project = new Project();
            }


            if (AppContext.currentProject.getManagementView() != null)
                project.doc.setFilter(
                    AppContext.currentProject.getManagementView().getMainFrame());
            project.doc.setFilterEnabled(
                visibleOnOpen);
            project.doc.load(file.getAbsolutePath());

			// By default the document is loaded on this thread, but the project is installed later
			// on the event thread.
			if ( !runSynchronously ) {
				SwingUtilities.invokeLater(this);
			}
			else {
				openProject();
			}
        }catch (IOException ioe) {
            ModifyHistoryManager.getManager().setIsRecord(record);
        	// When saving is disabled, the failure is reported only if showErrorOnFailure is set,
        	// and the key is recorded. When saving is enabled, the exception is logged and the key
        	// is recorded.
        	if (!AppContext.isSaveEnabled()) {
        		if (showErrorOnFailure) {
        			AppLog.reportWarning("app", "tellOpenFail");
        		}
        		errorKey = "tellOpenFail";
        	} else {
        		AppLog.logException(ioe);
        		errorKey = "tellOpenFail";
        		return;
        	}
        } catch (Exception e) {
       
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.logException(e);
            // Any other exception is logged, and its message becomes the error key.
            errorKey = e.getMessage();
        } catch (java.lang.OutOfMemoryError oome) {
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.reportWarning("app", "OutOfMemoryError");
            errorKey = oome.getMessage();
        } catch (java.lang.StackOverflowError soe) {
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.reportWarning("app", "StackOverflowError");
            errorKey = soe.getMessage();
        } catch (java.lang.Error er) {
            ModifyHistoryManager.getManager().setIsRecord(record);
            AppLog.logException(er);
            errorKey = er.getMessage();
        }
    }

    /**
     * Modelにプロジェクトをセットします。
     */
    private void openProject() {

        // Installed first, because the document name below is read back through the controller.
        AppContext.projectController.setProject(project);

        correctModelForProject();

        java.lang.String name =
            AppContext.projectController.getCurrentProject().doc
                .getDocumentName();
        // Collaboration mode is on only when a resource holder exists and reports this document
        // name as a collaboration project.
        if ((AppContext.resourceHolder != null) && AppContext.resourceHolder.isCollaborationProject(name)) {
            AppContext.editorHolder.collaborationMode = true;

        } else {
            AppContext.editorHolder.collaborationMode = false;
         }

        // Views are bound, created, refreshed and subscribed to document changes only outside
        // read-only mode. syncProperty and createNewProject run in both modes.
        if (!AppContext.readOnlyMode) {
            AppContext.viewHolder.bindProject(project);
        }
        project.syncProperty();

        DrawingUtil.createNewProject(project.doc);

        if (!AppContext.readOnlyMode) {
            CreateProjectViewCommand command =
                new CreateProjectViewCommand();
            command.setProject(project);
        	executeCommand(command);
        }

        if (!AppContext.readOnlyMode) {
            AppContext.viewHolder.refresh();

            AppContext.projectController.setProjectName(project.doc.getDocumentName());

            project.doc.addObserver(AppContext.currentProject);
        }

        // The login runs only when errors may be shown and the app is not read-only, with its
        // check skipped. Outside collaboration the history is cleared, and the recording flag is
        // left as execute set it.
        if (AppContext.editorHolder.collaborationMode){
            if(showErrorOnFailure && !AppContext.readOnlyMode){
                LoginWSCommand loginCmd =
                    new LoginWSCommand();
                loginCmd.setSkipCheck(true);
                executeCommand(loginCmd, EditEvent.THREAD_SAME);
            }
            // 読み込みが完了したので履歴管理マネージャーに履歴を記録するようにする。
            ModifyHistoryManager.getManager().setIsRecord(true);
        }
        else {
            ModifyHistoryManager.getManager().clearHistory();
        }
    }

    /**
     *読み込んだプロジェクトのモデル要素を、必要ならば整合性をとる。<BR>
     */
    private void correctModelForProject() {

        // Every classifier-role presentation in the loaded document is adjusted to one line before
        // the correction commands run.
        Iterator it = project.doc.entityIterator();
        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof IClassifierRolePresentation) {
                ((IClassifierRolePresentation) obj).adjustToOneLine();
            }
        }
        // Four correction commands run by name, in this order. The text after the percent sign is
        // part of each name passed.
        executeCommandByName("CorrectModelForProjectModel%false");
        executeCommandByName("CorrectModelForInvalidNamespace%false");
        executeCommandByName(
            "CorrectModelForCommentAnnotatedElement%false");

        executeCommandByName(
            "CorrectMessagePresentation%false");

        // If the ProjectModel entry lookup fails with BadEntityException, a new UModelImp is added
        // and registered under that name. Transactions are off for those two calls and switched
        // back on afterwards.
        try {
            project.doc.getEntry(
                "ProjectModel");
        } catch (BadEntityException e) {
            project.doc.setTransactionOn(false);

            UModelImp model = new UModelImp();
            project.doc.addEntity(model);

            project.doc.setEntry(
                "ProjectModel",
                model);

            project.doc.setTransactionOn(true);
        }
    }
}

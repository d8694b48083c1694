/*
 * Saves the current project under a file the user picks, then updates the working directory, the
 * views and the document name. Whenever no file is set, chooseFile asks the project file chooser;
 * it also checks writability, appends the .jude extension and confirms overwriting. execute loops
 * until a file is saved or the choice is cancelled. saved, read through isSuccessful, turns false
 * only when the choice is cancelled.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.SaveFailedException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

public class SaveAsPrjCommand extends BaseCommand {
	private File file;
	private boolean saved = true;
	/**
	 * When true, an existing target file needs confirmation before it is written.
	 */
	private boolean overwrite = true;
	private String errorMessage = "";
	public void setFile(File f) {
		file = f;
	}
	public void setOverwrite(boolean ow) {
		overwrite = ow;
	}
	public void setFileName(String fname) {
		file = new File(fname);
	}
	public String getErrorMessage(){
	  return errorMessage;
	}
	public void execute() {
		try {
			Project project = AppContext.projectController.getProject();
			if (project == null) {
			  return;
			}
			String oldFileName = project.doc.getDocumentName();

			EntityStore.setZipped(AppContext.preferences.
                                getBooleanWithDefault("file.compress_save"));
    		EntityStore.setBackupOnSave(AppContext.preferences.
                                      getBooleanWithDefault("file.create_backupfile_projectfile"));

			// A path that still does not exist after saveAs is reported, cleared and chosen again.
			while (true) {
				file = chooseFile();
				if (file == null) {
					return;
				}
				try {
          DrawingUtil.storeProfile(project.doc);
					project.doc.saveAs(file.getAbsolutePath());
					if(!file.exists()){
						AppLog.reportError("app", "tellSaveFail");
						file = null;
						continue;
					}

				} catch (SaveFailedException e) {
					AppLog.reportWarning("app", "tellSaveFail");
					errorMessage = "tellSaveFail";
          //続行

				} catch (IOException ex) {
    				AppLog.reportWarning("app", "tellSaveFail");
    				errorMessage = "tellSaveFail";
                    //続行
                }

                // When a fileName is set, resources filed under the old document name are moved to
                // the new one and marked modified.
                if (AppContext.resourceState.fileName != null) {
					String newFileName = project.doc.getDocumentName();
					AppContext.resourceHolder.changeFileInfo(oldFileName, newFileName);
					AppContext.resourceState.modified = true;
				}
				AppContext.setWorkingDirectory(file.getParent());

        AppContext.viewHolder.updateViews();

				AppContext.projectController.setDocumentName(project.doc.getDocumentName());

				break;
			}
		} catch (Throwable e) {
        errorMessage = e.getMessage();
        if(e instanceof OutOfMemoryError){
          AppLog.reportWarning("app", "OutOfMemoryError");
        }else{
          AppLog.logException(e);
        }
		}
	}

	/**
	 * Returns the file with the extension, not the one chosen: model becomes model.jude, while
	 * Model.JUDE is kept as it is. A read-only chosen or extended file is reported and the chooser
	 * is shown again. At the overwrite prompt, No asks again, Cancel gives up, and any other
	 * answer proceeds.
	 */
	private File chooseFile() {
		File checkFile = null;
		int response;

		for (;;) {
			if (file == null) {
				file = defaultFile();
			}
			if (file == null) {
                saved = false;
				return null;
			}

			if (file.exists()) {
				if (!file.canWrite()) {
					AppLog.reportError("app", "readOnly");
					file = null;
					continue;
				}
			}

			String fname = file.getAbsolutePath();
			if (!fname.toLowerCase().endsWith(".jude")) {
				fname += ".jude";
			}
			checkFile = new File(fname);

			if(checkFile.exists()) {
				if (!checkFile.canWrite()) {
					AppLog.reportError("app", "readOnly");
					file = null;
					continue;
				}
			}

			if (overwrite && checkFile.exists()) {
				response = AppLog.reportInfo("app", "askOverwriteFile");
				if (response == JOptionPane.NO_OPTION) {
					file = null;
					continue;
				}
				else if (response == JOptionPane.CANCEL_OPTION) {
                  saved = false;
					return null;
				}
			}
			break;
		}
		return checkFile;
	}

	private File defaultFile() {
		return AppContext.fileDialogFactory.getProjectFileChooser().selectFile();
	}

	public boolean isSuccessful() {
		return saved;
	}
}

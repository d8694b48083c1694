/*
 * Exports the current project to an XMI file, asking for a target through a save dialog unless
 * targetFile is already set. A missing ".xml" suffix is added to the chosen path. An existing file
 * must be confirmed for overwrite and is then kept as a ".bak" copy. The project is written in
 * UTF-8, or in a compact form for Rose when the command argument is "forRose". The command is
 * marked inactive while it waits on a dialog or when it stops on an error, and finish runs on
 * every exit path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.server.ServerLongCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ArchiveStore;
import unnamed.CommentSafeOutputStream;
import unnamed.DrawingUtil;
import unnamed.XmiExporter;

/**
 * 
 * Exports XMI file.
 * 
 */
public class ExportXMICommand extends ServerLongCommand {

    /**
     * When set before execute, the save dialog is skipped and this file is used.
     */
    public File targetFile;
    /**
     * Set to false only when the user cancels the save dialog.
     */
    public boolean saveConfirmed = true;

    /**
     * The argument after "%" in the command name.
     */
    public void setArgument(String argument) {
        // The command argument only selects the Rose mode.
        setForRose(argument);
    }

    /**
     * Sets whether the XMI file is saved for Rose.
     */
    public void setForRose(String value) {
        // The match is case-insensitive; null or any other value turns Rose mode off.
        if (value != null && value.equalsIgnoreCase("forRose")) {
            forRose = true;
        } else {
            forRose = false;
        }
    }

    public boolean forRose = false;

    /**
     * export XMI data.
     */
    @Override
    public void execute() {
        try {
            Project project = AppContext.projectController.getCurrentProject();
            if (project == null) {
                return;
            }

            // Tests whether the project has the document.
            if (project.doc == null) {
                return;
            }

            // Opens a file-save dialog box if it does not have the save-file
            // object.
            if (targetFile == null) {
                ArchiveStore saveDialog = this.createSaveDialog();

                // Start exporting.
                super.setActive(false);
                // A dialog that is not locked counts as cancelled: the command returns with
                // saveConfirmed false and stays inactive.
                if (!saveDialog.isLocked()) {
                    saveConfirmed = false;
                    return;
                }
                super.setActive(true);
                targetFile = saveDialog.getOutputFile();
            }

            String pathName = targetFile.getAbsolutePath();
            // Remember the directory for next time.
            AppContext.setWorkingDirectory(targetFile.getParent());
            // The check is case-sensitive: "model" becomes "model.xml", and "model.XML" becomes
            // "model.XML.xml".
            if (!pathName.endsWith(".xml")) {
                pathName += ".xml";
            }
            File file = new File(pathName);
            if (file.exists()) { // exists same file
                // Message:Overwrite exists file?
                // Messages_ja.properties -> askOverwriteFile
                super.setActive(false);
                int result = AppLog.reportInfo("app", "askOverwriteFile");
                // Any answer other than Yes aborts, and the command stays inactive.
                if (result != JOptionPane.YES_OPTION) {
                    // Terminates the command.
                    return;
                }
                super.setActive(true);
            }
            // Creates a file object for writing the XMI file.
            File saveFile = new File(file.getAbsolutePath());
            // For example, "model.xml" is renamed to "model.xml.bak" after any older backup of
            // that name is deleted, so one backup level is kept.
            if (saveFile.exists()) {
                File backupFile = new File(saveFile + ".bak");
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                saveFile.renameTo(backupFile);
            }

            DrawingUtil.prepareForExport(project.doc);

            // Exports the XMI file.
            if (forRose) {
                OutputStreamWriter out = null;
                // Rose output depends on the JVM's user.language. "ja" gives Shift_JIS, through
                // CommentSafeOutputStream when the tool setting is on; any other language gives
                // ISO-8859-1.
                String language = System.getProperty("user.language")
                        .toLowerCase();
                if (language.equals("ja")) {
                    FileOutputStream fos = null;
                    if (AppContext.toolHolder
                            .getBooleanWithDefault("file.use_special_japanese_encode_in_xmi_for_rose")) {
                        fos = new CommentSafeOutputStream(saveFile);
                    } else {
                        fos = new FileOutputStream(saveFile);
                    }

                    out = new OutputStreamWriter(fos, "Shift_JIS");
                } else {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    out = new OutputStreamWriter(fos, "ISO-8859-1");
                }
                try {
                    XmiExporter.writeProjectCompact(project, out);
                } finally {
                    out.close();
                }
            } else {
                // The full export uses UTF-8 and loads the export settings before writing.
                FileOutputStream fos = new FileOutputStream(saveFile);
                OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
                try {
                    XmiExporter.loadExportSettings();
                    XmiExporter.writeProject(project, out);
                } finally {
                    // The nested finally closes the writer even if the reset call throws.
                    try {
                        XmiExporter.resetObfuscation();
                    } finally {
                        out.close();
                    }
                }
            }

            AppContext.currentProject.getManagementView().refreshView();

        } catch (IOException ee) {
            // Message:Fail store saved!
            // Messages_ja.properties -> tellSaveFail
            super.setActive(false);
            // An IOException from the streams or writers lands here as a save-failure warning;
            // other exceptions are only logged.
            AppLog.reportWarning("app", "tellSaveFail");
            return;
        } catch (Exception e) {
            super.setActive(false);
            AppLog.logException(e);
            return;
        } finally {
            // Runs on every return path, including the early returns for no project, no document
            // or a cancelled dialog.
            super.finish();
        }
    }

    /**
     * Creates the file-save dialog for XMI files.
     */
    public ArchiveStore createSaveDialog() {
        // The dialog starts in the working directory, which execute updates after each chosen
        // file, and lists the "xml" filter.
        String initialDir = AppContext.getWorkingDirectory();
        ArchiveStore saveDialog = AppContext.fileDialogFactory.createFileDialog(initialDir,
                "Save Dialog");
        saveDialog.addEntry("xml", "XMI Files ");
        return saveDialog;
    }

}

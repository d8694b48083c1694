/*
 * Exports only the packages the user picks, as UTF-8 XMI, reusing its parent's targetFile,
 * saveConfirmed and save dialog. execute first shows a package chooser, then a Swing save dialog.
 * It then applies the parent's ".xml" suffix, overwrite prompt and ".bak" backup before handing
 * the selection to xmiWriter. The command argument is read here as a description switch:
 * "noDescription" reaches the package chooser as withDescription false, and forRose is never
 * consulted. Unlike the parent, it does not check the project's document before exporting.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ComponentView;
import unnamed.JudeFileChooser;
import unnamed.PackageChooserDialog;
import unnamed.ResourceLoader;
import unnamed.SelectionDialog;
import unnamed.XmiExporter;

public class ExportXMIForPackageCommand extends ExportXMICommand {

    /**
     * Refilled from the chooser on each run; an empty choice ends the command without writing a
     * file.
     */
    public List selectedPackages = new ArrayList();

    /**
     * XMI Writer
     */
    public XmiExporter xmiWriter = new XmiExporter();

    /**
     * Passed to PackageChooserDialog when the dialog is created.
     */
    private boolean withDescription = true;

    /**
     * Sets whether descriptions are exported.
     */
    @Override
    public void setForRose(String value) {
        // The match is case-insensitive; null or any other argument keeps descriptions on.
        if (value != null && value.equalsIgnoreCase("noDescription")) {
            withDescription = false;
        } else {
            withDescription = true;
        }
    }

    /**
     * export XMI data of the selected packages.
     */
    @Override
    public void execute() {
        try {
            Project project = AppContext.projectController.getCurrentProject();
            if (project == null) {
                return;
            }

            JFrame parentFrame = (JFrame) ((ComponentView) AppContext.currentProject
                .getManagementView().getMainFrame()).getComponent();
            // No packages are preselected, and the title set next replaces the one
            // createPackageChooser assigns.
            SelectionDialog dialog = createPackageChooser(parentFrame, null);
            dialog.setTitle(ResourceLoader.getProjectViewCache().getString(
                "WsExportXMIForPackageTitle"));
            dialog.setSize(600, 500);
            dialog.setLocationRelativeTo(parentFrame);
            AppContext.projectController.getProject();
            super.setActive(false);
            dialog.setVisible(true);
            // An unconfirmed chooser returns with the command still inactive and saveConfirmed
            // unchanged.
            if (!dialog.isConfirmed()) {
                return;
            }
            super.setActive(true);
            selectedPackages = dialog.getSelectedItems();
            if (selectedPackages.isEmpty()) {
                return;
            }
            // Opens a file-save dialog box if it does not have the save-file
            // object.
            if (targetFile == null) {
                // createSaveDialog must yield a JudeFileChooser whose component is a JFileChooser;
                // otherwise a cast throws and the outer catch logs it.
                JudeFileChooser sd = (JudeFileChooser) createSaveDialog();
                JFileChooser saveDialog = (JFileChooser) sd.getComponent();

                Component parent = ((ComponentView) AppContext.currentProject
                    .getManagementView().getMainFrame()).getComponent();

                // Start exporting.
                super.setActive(false);
                int result = saveDialog.showSaveDialog(parent);

                // Any result other than approval returns with saveConfirmed false and the command
                // inactive.
                if (result != JFileChooser.APPROVE_OPTION) {
                    saveConfirmed = false;
                    return;
                }
                super.setActive(true);
                targetFile = saveDialog.getSelectedFile();
            }

            String pathName = targetFile.getAbsolutePath();
            // Remember the directory for next time.
            AppContext.setWorkingDirectory(targetFile.getParent());
            if (!pathName.endsWith(".xml")) {
                pathName += ".xml";
            }
            File file = new File(pathName);
            if (file.exists()) { // exists same file
                // Message:Overwrite exists file?
                // Messages_ja.properties -> askOverwriteFile
                super.setActive(false);
                int result = AppLog.reportInfo("app", "askOverwriteFile");
                if (result != JOptionPane.YES_OPTION) {
                    // Terminates the command.
                    return;
                }
                super.setActive(true);
            }
            // Creates a file object for writing the XMI file.
            File saveFile = new File(file.getAbsolutePath());
            if (saveFile.exists()) {
                File backupFile = new File(saveFile + ".bak");
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                saveFile.renameTo(backupFile);
            }

            // Exports the XMI file.
            xmiWriter.setTargets(selectedPackages);

            // The file is opened only after setTargets, and closed in finally even if
            // exportReferences throws.
            FileOutputStream fos = new FileOutputStream(saveFile);
            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
            boolean exported;
            try {
                exported = xmiWriter.exportReferences(project, out);
            } finally {
                out.close();
            }
            // A false return from exportReferences shows the save-failure warning; the file
            // written so far stays on disk and the view is still refreshed.
            if (!exported) {
                // Message:Fail store saved!
                // Messages_ja.properties -> tellSaveFail
                super.setActive(false);
                AppLog.reportWarning("app", "tellSaveFail");
            }

            AppContext.currentProject.getManagementView().refreshView();
        } catch (Exception e) {
            super.setActive(false);
            AppLog.logException(e);
            return;
        } finally {
            // finish runs on every path, including each early return.
            super.finish();
        }
    }

    public PackageChooserDialog createPackageChooser(JFrame parentFrame,
            List selected) {
        // Receives the description flag set by setForRose.
        PackageChooserDialog dialog = new PackageChooserDialog(parentFrame,
            selected, withDescription);
        dialog.setTitle(ResourceLoader.getProjectViewCache().getString(
            "WsCheckInTitle"));
        return dialog;
    }

}

/*
 * Save dialog that opens in the working directory with a jude entry labelled Project Files. It
 * returns the chosen file, or null when isLocked is false, and only for a chosen file stores that
 * file's parent folder as the new working directory.
 */
package unnamed;

import java.io.File;

public class SaveFileDialog implements FileChooser
{
    private ArchiveStore fileDialog;

    public SaveFileDialog()
    {
        String dir = AppContext.getWorkingDirectory();
        fileDialog = AppContext.fileDialogFactory.createFileDialog(dir, "Save Dialog");
        fileDialog.putEntry("jude", "Project Files ");
    }

    public File selectFile()
    {
        if (!fileDialog.isLocked())
            return null;

        // Remember the chosen folder as the working directory
        File selectedFile = fileDialog.getOutputFile();
        AppContext.setWorkingDirectory(selectedFile.getParent());

        return selectedFile;
    }
}

package unnamed;

import java.io.File;

/**
 * Open dialog for text files; it starts in the working directory and remembers the folder of the
 * chosen file as the next working directory.
 */
public class TextFileChooser implements FileChooser {

    private ArchiveStore fileDialog;

    public TextFileChooser() {
        fileDialog = AppContext.fileDialogFactory.createFileDialog(
            AppContext.getWorkingDirectory(), "Open Dialog");
        fileDialog.putEntry("txt", "Text Files ");
    }

    public File selectFile() {
        if (!fileDialog.isModified()) {
            return null;
        }
        File file = fileDialog.getOutputFile();
        AppContext.setWorkingDirectory(file.getParent());
        return file;
    }
}

package unnamed;

import java.io.File;

/**
 * One file as a FileChooserDialog hands it to its filter.
 */
public class FileChooserItem {

    private File file;

    public FileChooserItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

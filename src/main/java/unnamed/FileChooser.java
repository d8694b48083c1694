package unnamed;

import java.io.File;

/**
 * A file dialog that the commands show to pick one file.
 */
public interface FileChooser {

    /**
     * Shows the dialog and returns the chosen file, or null when none was chosen.
     */
    File selectFile();
}

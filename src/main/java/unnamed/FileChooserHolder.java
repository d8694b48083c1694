/*
 * Builds a dialog centred on the main window and shows it when a file is requested.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;

public class FileChooserHolder implements FileChooser {

    private AboutDialog dialog;

    public FileChooserHolder() {
        try {
            ComponentView view = (ComponentView)ViewLocator.getMainView();
            Frame frame = (Frame)view.getComponent();
            dialog = new AboutDialog(frame);
            dialog.setLocationRelativeTo(frame);
        } catch (Exception ex) {
            // Failures while building the dialog are only logged, which leaves dialog null.
            AppLog.logException(ex);
        }
    }

    public File selectFile() {
        dialog.setVisible(true);
        // Always returns null after showing the dialog.
        return null;
    }
}

/*
 * Builds a file-open dialog owned by the main view's frame and shows it on demand. If building it
 * fails, the exception is logged and dialog stays null.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;

public class FileSelectionDialogHolder implements FileChooser {

        private FileOpenDialog dialog;

        public FileSelectionDialogHolder() {
            try {
                // The main view must be a FrameTitleHolder whose component is a Frame; otherwise
                // the cast fails and control goes to the catch.
                Frame frame = (Frame) ((FrameTitleHolder) ViewLocator.getMainView()).getComponent();
                EditorSession.setActiveHandler(ViewLocator.getMainView());

                dialog = FileOpenDialog.create(frame);

            }
            catch (Exception ex) {
                AppLog.logException(ex);
            }

        }

        public File selectFile() {
            dialog.setVisible(true);
            // Any result other than OK returns null without resetting the file-open tool's pushed
            // state.
            if (dialog.getResult() != FileOpenDialog.OK) {
                return null;
            }
            AppContext.fileOpenTool.setEnabled(false);
            return null;
        }

    }

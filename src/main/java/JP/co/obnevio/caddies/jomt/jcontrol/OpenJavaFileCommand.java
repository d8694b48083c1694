/*
 * Lets the user pick .java files and turns them into class-diagram content by running the javadoc
 * tool in-process with a custom doclet. execute checks the static importAllowed flag, turns off
 * exit checks on JomtSecurityManager and shows a FileChooserDialog limited to .java names. It then
 * builds a javadoc argument array from the chosen paths and calls Main.main, with the overview
 * window's selection layer switched around that call. The outcome decides whether the imported
 * message is shown: a normal return, or a SecurityException whose exit status is zero. Exit checks
 * are turned back on in the outermost finally.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import com.sun.tools.javadoc.Main;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ComponentView;
import unnamed.FileChooserDialog;
import unnamed.FileChooserItem;
import unnamed.JomtSecurityManager;
import unnamed.ProjectViewEditor;

/**
 * インポートコマンドクラス(JavaからClass図取得用)
 *
 */
public class OpenJavaFileCommand extends BaseCommand{

    /** インポートが許可されるかどうかのフラグ。 */
    private static boolean importAllowed = true;

    /** コンストラクタ。 */
    public OpenJavaFileCommand() {

    }

    /**
     * Java source file(.java)からクラス図を生成する.
     */
    public void execute() {
        // Resolved before the try, so a failure in this cast chain is not logged by the handler
        // below. The frame only serves as the chooser's parent.
        JFrame mainFrame =
                (JFrame) ((ComponentView) AppContext.currentProject.getManagementView()
                        .getMainFrame()).getComponent();
        try {
            // importAllowed is static, so every instance shares it. An early return here still
            // passes through the finally that re-enables exit checks.
            if (!importAllowed) {
                AppLog.reportError("app", "tellUmeRestrict");
                return;
            }
            // Stays off for the whole dialog and import, and is turned back on by the outermost
            // finally, including after the early returns inside the try.
            JomtSecurityManager.getInstance().setExitChecksEnabled(false);

            FileChooserDialog fid =
                    new FileChooserDialog(mainFrame, "\\");
            fid.setFileFilter(new FileFilter() {
                public String description = "Java files";
                public String[] extensions = new String[]
                        {
                    "java"
                        };
                {
                    // Runs after the field initializers above because they precede this block, so
                    // extensions and description are already set. A second call would add another
                    // dot to every extension.
                    updateDescription();
                }

                // With {"java"}, the extensions become {".java"} and the description becomes "Java
                // files (*.java)". With {"java","jav"}, the first loop writes "*.java; " and the
                // tail adds "*.jav)". At least one extension is needed, because the last one is
                // read at index length - 1.
                public void updateDescription() {
                    for (int i = 0; i < extensions.length; i++) {
                        extensions[i] = "." + extensions[i];
                    }

                    StringBuffer buf =
                            new StringBuffer(description);
                    buf.append(" (");
                    for (int i = 0; i < extensions.length - 1; i++) {
                        buf.append("*");
                        buf.append(extensions[i]);
                        buf.append("; ");
                    }
                    buf.append("*");
                    buf.append(extensions[extensions.length - 1]);
                    buf.append(")");
                    description = buf.toString();
                }

                // Matches the dotted extension at the end of the name, case-sensitively. Foo.java
                // passes, but Foo.JAVA does not, and neither does Xjava, which has no dot.
                public boolean accept(Object file) {
                    String fileName =
                            ((FileChooserItem) file).getFile().getName();
                    for (int i = 0; i < extensions.length; i++) {
                        if (fileName.endsWith(extensions[i])) {
                            return true;
                        }
                    }
                    return false;
                }

                public String getDescription() {
                    return description;
                }
            });

            fid.setLocation(new Point(150, 150));
            fid.setTitle("Select Java File");
            fid.setSize(600, 450);
            fid.setVisible(true);

            // A cancelled dialog ends here, and exit checks are still restored by the finally.
            if (!fid.isApproved()) {
                return;
            }
            List fileList = fid.getSelectedFiles();
            File[] files = new File[fileList.size()];
            fileList.toArray(files);

            // An approved dialog with no selected files also ends without running javadoc.
            if (files.length <= 0) {
                return;
            }

            // build command line
            String psep = System.getProperty("path.separator");
            String fsep = System.getProperty("file.separator");
            // Six fixed option slots, then one absolute path per file. For two files the array has
            // length 8, and the paths go to indexes 6 and 7.
            String[] commandLine = new String[6 + files.length];
            commandLine[0] = "-private";
            commandLine[1] = "-classpath";
            // Joins tools.jar under java.home/lib with the current class path, using the platform
            // path separator.
            commandLine[2] =
                    System.getProperty(
                    "java.home") + fsep + "lib" + fsep + "tools.jar" + psep + System.getProperty(
                    "java.class.path");
            commandLine[3] = "-doclet";
            commandLine[4] = "JP.co.obnevio.caddies.doclets.JavaToJudeDoclet";
            commandLine[5] = "-appendToCurrentDoc";

            for (int i = 0; i < files.length; i++) {
                commandLine[i + 6] = files[i].getAbsolutePath();
            }

            // Cleared before the run whatever its outcome, and nothing in this class sets it back.
            // After the first attempt, each later execute reports the restriction and returns.
            importAllowed = false;
            // Becomes true only on a normal return from Main.main or on an exit with status 0. The
            // finally below reads it.
            boolean imported = false;
            try {
                ProjectViewEditor view =
                        AppContext.currentProject.getOverviewWindow();

                // The selection switches to its import state for the javadoc run and back to its
                // default state after it, also when javadoc ends through exit.
                if (view != null) {
                    view.getUmlSelection().setLayer(
                            view.getUmlSelection().getOrder());
                }

                try {
                    // Runs javadoc synchronously in this thread. A normal return counts as a
                    // successful import.
                    Main.main(commandLine);
                    imported = true;
                } finally {
                    if (view != null) {
                        view.getUmlSelection().setLayer(
                                view.getUmlSelection().getAlignment());
                    }
                }

            } catch (SecurityException ex) {
                // Handled as javadoc ending through exit. The status recorded by
                // JomtSecurityManager decides the outcome: nonzero reports tellNotImported, and
                // zero counts as success.
                if (JomtSecurityManager.getInstance().getExitStatus()
                        != 0) {
                    AppLog.reportError("app", "tellNotImported");
                } else {
                    imported = true;
                }
            } finally {
                // This finally runs on every path out of the inner try, but the message is shown
                // only after a successful import.
                if (imported) {
                    AppLog.showMessage("app", "tellImported");
                }
            }

        } catch (Exception e) {
            // Any other exception, including one from Main.main after the selection layer was
            // restored, is only logged. No message is shown, because imported stays false.
            AppLog.logException(e);
        } finally {
            JomtSecurityManager.getInstance().setExitChecksEnabled(
                    true);
        }
    }

}

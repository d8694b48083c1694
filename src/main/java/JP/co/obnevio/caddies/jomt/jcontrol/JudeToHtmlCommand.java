/*
 * Exports the project model as HTML documentation by running a doclet through JudeToJavaConverter
 * into a directory the user picks. execute first checks that the standard doclet class can be
 * loaded. It turns off the security manager's exit checks for the whole run and turns them back on
 * in its finally block. It then asks for an output directory, confirms overwriting a non-empty
 * one, and starts the converter. A SecurityException from the run is handled as its ordinary end,
 * after which the user may open the generated index.html through showHelp.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.File;

import javax.swing.JOptionPane;

import unnamed.ArchiveStore;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EditEvent;
import unnamed.ErrorReporter;
import unnamed.JomtEntityStore;
import unnamed.JomtSecurityManager;
import unnamed.JudeToJavaConverter;
import unnamed.ResourceLoader;

/**
 * doclet を使うためのファイル生成処理
 */
public class JudeToHtmlCommand extends BaseCommand {

    public void execute() {

        // Without the standard doclet on the class path the converter cannot run, so only a
        // warning is shown and the exit checks are never touched.
        if (!isDocletAvailable()) {
            AppLog.reportWarning("app", "notFoundToolsJarError");
            return;
        }

        // doclet の実行中は終了チェックを止める
        JomtSecurityManager.getInstance().setExitChecksEnabled(false);
        try {

            // モデルデータベースがなければ何もしない。
            JomtEntityStore modelStore = AppContext.projectController.getProject().doc;

            if (modelStore == null) {
                ErrorReporter.reportImpossibleAction();
                return;
            }

            String workingDirectory = AppContext.getWorkingDirectory();
            ArchiveStore dialog = AppContext.fileDialogFactory.createFileDialog(
                workingDirectory, "Save Dialog");
            dialog.setIndex(dialog.getCount());
            dialog.setLabel(ResourceLoader.getInstance().getString(
                "JudeToJavaSelectDirectryTitle"));
            if (!dialog.isReady()) {
                return;
            }

            final String divPath = dialog.getOutputFile().getPath();

            // The chosen output path itself, not its parent, becomes the working directory for the
            // next dialog.
            AppContext.setWorkingDirectory(dialog.getOutputFile().getPath());

            // export 先のディレクトリの状態を調べる。
            File exportTarget = new File(divPath);
            // A path that does not exist yet, or is not a directory, skips the prompt. So does an
            // empty directory, or a listing that comes back null.
            if (exportTarget.exists() && exportTarget.isDirectory()) {

                // ディレクトリが存在し、しかも空ではなかったら上書きするか尋ねる。
                File[] content = exportTarget.listFiles();
                if (content != null && content.length > 0) {
                	// Any answer other than Yes cancels the export.
                	if(JOptionPane.YES_OPTION!=AppLog.reportNote("app", "askOverwriteHTML")){
                        return;
                	}
                }
            }
            try {

                JudeToJavaConverter converter = new JudeToJavaConverter();
                converter.setEntityStore(modelStore);

                // The arguments name the UML doclet class, give -d with the chosen directory, add
                // -private, supply a -header script and end with a literal name. The script takes
                // the page's file name after the last slash or backslash. It writes a link to
                // "uml-" plus that name only when no '-' appears in the name, so ".../Foo.html"
                // gets a link to "uml-Foo.html" while ".../uml-Foo.html" gets none.
                converter.start(new String[] {
                    "-doclet",
                    "JP.co.obnevio.caddies.doclets.UMLDoclet",
                    "-d",
                    divPath,
                    "-private",
                    "-header",
                    "<SCRIPT LANGUAGE=\"JavaScript\">  <!--\n"
                        + "s=document.URL;m=s.lastIndexOf('\\\\');n=s.lastIndexOf('/');"
                        + "if(m>n)n=m;if(n<0)n=0;else n++;c=s.substring(n);"
                        + "if(s.lastIndexOf('-')<n)document.write(\"<br><a href=uml-"
                        + "\"+c+\">[UML]</a>\");// --> </SCRIPT>", "JUDE" });

            } catch (java.lang.Exception ee) {
                // The user is asked, with the output path in the message, whether to open the
                // result, and only Yes opens index.html.
                if (ee instanceof SecurityException) { // 単なるセキュリティマネージャを使った例外
                    // ヘルプダイアログで開くのと同じ手続きをしよう
                    if (AppLog.reportFormatted(
                        "app", "openExportedHTML", new String[] { divPath })
                        == JOptionPane.YES_OPTION) {
                        showHelp("file:" + divPath + File.separator + "index.html");
                    }

                } else {
                    AppLog.logException(ee);
                }
            }
        } catch (Exception ee) {
            AppLog.logException(ee);
        } finally {
            JomtSecurityManager.getInstance().setExitChecksEnabled(true);
        }
    }

    /**
     * 標準 doclet のクラスが利用可能かを返す。
     * 
     * @return 使えるなら true
     */
    public boolean isDocletAvailable() {
        try {
            // Class.forName either returns the class or throws, so once the class is found this
            // always yields true.
            Class clazz =
                Class.forName("com.sun.tools.doclets.standard.Standard");
            return clazz != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * ヘルプ画面を表示する
     * @param url String
     */
    private void showHelp(String url) {

        HelpCommand command = new HelpCommand();
        command.setUrl(url);
        // The help command is run with EditEvent.THREAD_SAME rather than handed to another thread
        // mode.
        executeCommand(command, EditEvent.THREAD_SAME);
    }
}

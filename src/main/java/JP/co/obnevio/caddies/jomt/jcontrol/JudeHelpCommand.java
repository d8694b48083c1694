/*
 * Opens the local help manual in the browser. The path is the jar directory followed by the
 * "url.manual" default string. A missing or unreadable file, or any failure to open it, shows the
 * tellOpenFail warning.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.File;
import java.net.MalformedURLException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DrawingUtil;

public class JudeHelpCommand extends BaseCommand {

    public String helpUrl;

    public JudeHelpCommand() {
        // The path is built once, when the command is constructed, and is not rebuilt on each
        // execute.
        String path = getBasePath();
        path += AppContext.toolHolder.getDefaultString("url.manual");
        helpUrl = path;
    }

    public String getBasePath() {
        return DrawingUtil.getJarDirectory();
    }

    public void execute() {
        File file = new File(helpUrl);
        if (!file.exists() || !file.canRead()) {
            // ファイルを表示できない。
            showOpenError();
        } else {
            try {
                DrawingUtil.openInBrowser(file.toURL());
            } catch (MalformedURLException _ex) {
                showOpenError();
                _ex.printStackTrace();
            } catch (Exception _ex) {
                showOpenError();
                _ex.printStackTrace();
            }
        }
    }

    /**
     * A failure while showing the warning is logged instead of thrown.
     */
    private void showOpenError() {
        try {
            AppLog.reportWarning("app", "tellOpenFail");
        } catch (Exception _ex) {
            AppLog.logException(_ex);
        }
    }

}

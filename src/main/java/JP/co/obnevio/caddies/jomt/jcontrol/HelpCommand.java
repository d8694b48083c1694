package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.IOException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;

/**
 * Opens the help URL in a browser.
 * 
 */
public class HelpCommand extends BaseCommand {

    /**
     * Creates the instance.
     */
    public HelpCommand() {
        super();

        // Obtains the default help URL from the tool holder.
        String name = "url.JudeHP";
        // The field initializer runs before this constructor body, so the configured default
        // replaces the "" initial value.
        url = AppContext.toolHolder.getDefaultString(name);
    }

    private String url = "";

    /**
     * Sets the URL; the URL can be either remote or local.
     * 
     * @param url
     *            URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the help URL. On Windows through url.dll, otherwise through
     * netscape.
     */
    @Override
    public void execute() {
        try {
            // In case of windows.
            try {
                if (isWindows()) {
                    // Runtime.exec(String) splits the command on whitespace, so a URL containing
                    // spaces arrives as several arguments.
                    String command = "rundll32 url.dll,FileProtocolHandler "
                            + url;
                    Runtime runtime = Runtime.getRuntime();

                    runtime.exec(command);
                } else {
                    // Not windows case. Now try to open as netscape case.
                    String command = "netscape -remote openURL(" + url + ")";

                    Runtime runtime = Runtime.getRuntime();
                    // First asks an already running browser to open the URL and waits for it to
                    // finish. It then starts a new browser with the URL only if the first attempt
                    // returned a non-zero exit value.
                    Process process = runtime.exec(command);
                    try {
                        if (process.waitFor() != 0) {
                            String command2 = "netscape " + url;
                            Runtime rt2 = Runtime.getRuntime();
                            rt2.exec(command2);
                        }
                    } catch (InterruptedException ex2) {
                    }
                }
            } catch (IOException ex) {
                AppLog.logException(ex);
            }
        } catch (Exception ee) {
            AppLog.logException(ee);
        }
    }

    /**
     * Returns whether the OS is a MS Windows.
     * 
     * @return true if the OS is a MS Windows.
     */
    private boolean isWindows() {
        String sysName = System.getProperty("os.name");
        // A missing os.name is treated as not Windows.
        if ((sysName != null) && (sysName.startsWith("Windows"))) {
            return true;
        } else {
            return false;
        }
    }

}

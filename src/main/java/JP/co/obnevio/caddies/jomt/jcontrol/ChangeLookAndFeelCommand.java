/*
 * Switches the program's look and feel to the installed one whose display name matches the
 * argument given to setArgument. Names must match exactly, so an unknown name or a null argument
 * leaves the look and feel unchanged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.UIManager;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;

/**
 * ルック＆フィールを変更するコマンド。引数はルック＆フィールの表示名です。
 */
public class ChangeLookAndFeelCommand extends BaseCommand {

    /** Display name of the look and feel, as the menu item shows it. */
    private String name;

    public void setArgument(String argument) {
        name = argument;
    }

    public void execute() {
        UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < installed.length; i++) {
            if (installed[i].getName().equals(name)) {
                try {
                    AppContext.currentProject.setLookAndFeel(installed[i].getClassName());
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                // Only the first matching entry is used; if applying it fails, the error is logged
                // and no later entry is tried.
                return;
            }
        }
    }
}

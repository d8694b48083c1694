/*
 * Creates the named-element editor and gives it to the main view only when none exists yet, so
 * repeated runs keep the first editor; exceptions are logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppLog;
import unnamed.NamedElementEditor;
import unnamed.BaseCommand;
import unnamed.AppContext;

/**
 * 記法エディタを開くコマンドです。
 */
public class OpenTextViewCommand extends BaseCommand {

    /**
     * {@inheritDoc}
     */
    public void execute() {
        try {
            if (AppContext.mainView.getNamedElementEditor() != null) {
                return;
            }
            AppContext.mainView.setNamedElementEditor(new NamedElementEditor());
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}

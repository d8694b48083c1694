package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.BaseCommand;

/**
 * Command that shows the version information.<BR>
 */
public class VersionInfoCommand extends BaseCommand{

    /**
     * Executes the command.<br>
     *
     */
    public void execute(){
        //Version information display
        AppContext.fileDialogFactory.createGraphicFactory().selectFile();
    }
}

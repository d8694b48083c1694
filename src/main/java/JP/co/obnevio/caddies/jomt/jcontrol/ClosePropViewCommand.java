/*
 * Closes the property view tied to the current project's active event router when that router is a
 * ToolController; errors are logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EventRouter;
import unnamed.ToolController;

public class ClosePropViewCommand extends BaseCommand {
    public void execute() {
        try {
            EventRouter v = AppContext.currentProject.getActiveRouter();

            // For any other router, or null, the command leaves the views unchanged.
            if (!(v instanceof ToolController)) {
                return;
            }
            ToolController prop = (ToolController)v;
            AppContext.currentProject.closePropView(prop);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}

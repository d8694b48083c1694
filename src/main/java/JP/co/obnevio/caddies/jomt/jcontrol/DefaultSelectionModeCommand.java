package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.DiagramModeManager;

/**
 * Puts the active diagram editor back into the default selection mode.
 */
public class DefaultSelectionModeCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        // as every other palette button: the tool's feedback and highlights go and the canvas is repainted
        DiagramModeManager.getInstance().activateMode("DefaultSelectionMode");
    }
}

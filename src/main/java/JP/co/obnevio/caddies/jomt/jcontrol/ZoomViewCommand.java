/*
 * Resets the active diagram editor to scale 1.0 and refreshes the canvas extent, viewport and
 * drawing. Without an active editor it does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;

/**
 * Command that resets the zoom of the current diagram to 1.0.<BR>
 */
public class ZoomViewCommand extends BaseCommand{

    /**
     * Executes the command.<br>
     *
     */
    public void execute(){
        try{
            DiagramEditor editor = AppContext.currentProject.getActiveEditor();
            if(null == editor){
                return;
            }
            DiagramCanvas canvas = editor.getDiagramCanvas();

            editor.setZoom(1.0, true);

            // Extent and viewport are recomputed after setZoom, so the scroll area matches the new
            // scale before the redraw.
            canvas.updateExtent();
            canvas.updateViewport();
            canvas.redraw();

        }
        catch(Exception e){
            AppLog.logException(e);
        }
    }
}

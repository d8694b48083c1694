/*
 * Zooms the active diagram editor out by dividing its camera scale by 1.1, then recomputes the
 * canvas extent and viewport and redraws it. Without an active editor it does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;

/**
 * Command that zooms the current diagram out by a factor of 1.1.<BR>
 */
public class ZoomOutViewCommand extends BaseCommand{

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
            // Dividing reverses a zoom-in step exactly: 1.21 becomes 1.1, then 1.0.
            editor.setZoom(editor.getCamera().getScale()/1.1, true);
            DiagramCanvas canvas = editor.getDiagramCanvas();

            canvas.updateExtent();
            canvas.updateViewport();
            canvas.redraw();
        }
        catch(Exception e){
            AppLog.logException(e);
        }
    }
}

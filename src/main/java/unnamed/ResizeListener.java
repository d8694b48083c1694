/*
 * Redraws a diagram window's canvas and resyncs its scroll bars after the frame is resized,
 * skipping events where the canvas size has not changed or the window has been taken down.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ResizeListener extends ComponentAdapter {
    
    /**
     * Start at -1, so the first resize event always goes through.
     */
    public int lastWidth;
    public int lastHeight;
    
    private final DiagramWindow window;

    ResizeListener(final DiagramWindow window) {
        super();
        this.window = window;
        
        lastWidth = -1;
        lastHeight = -1;
    }

    public void componentResized(ComponentEvent e) {
        // The canvas is null after validateState, so late events are ignored.
        if(DiagramWindow.getDiagramPane(window) == null) {
            return;
        }
        
        int newwidth = DiagramWindow.getDiagramPane(window).getWidth();
        int newheight = DiagramWindow.getDiagramPane(window).getHeight();
        
        if ((lastWidth == newwidth) && (lastHeight == newheight)) {
            return;
        }
        
        lastWidth = newwidth;
        lastHeight = newheight;
        
        window.refreshLayout();
        DiagramWindow.updateScrollBarsOf(window);
        
        DiagramWindow.getEditorOf(window).firePropertyChange("canvas", null, DiagramWindow.getDiagramPane(window));
        
        // While a label is being edited, focus goes back to the canvas and it is redrawn.
        if (window.getEditingLabel() != null) {
            DiagramWindow.getDiagramPane(window).requestFocus();
            DiagramWindow.getDiagramPane(window).drawFiguresClipped();
        }
    }
}

/*
 * Shows a whole diagram scaled to fit a non-editable canvas and redraws it when the canvas is
 * resized or the diagram sends an event. setDiagram detaches any previous diagram, registers this
 * panel as a listener on the new one and binds it to the main figure list. Each refresh recomputes
 * the viewport transform before it redraws, so figures are drawn at the new scale. An optional
 * overview figure list uses the same transform, is created on first request and is dropped by
 * removeOverviewViewer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * 図全体を縮小表示するパネル。リサイズに合わせて表示を更新。
 *
 */
public class DiagramPanel extends JPanel implements ActionHandler {

    private DrawingPanel canvas;
    private FigureList mainViewer;
    private FigureList overviewViewer;
    private ViewportTransform viewTransform;
    private Diagram currentDiagram;
    /**
     * These paint styles are passed to the canvas renderer as handles in the constructor.
     */
    public PaintStyle[] decorations = StereotypedElementFigure.colorPalette;
    /**
     * Every resize of the canvas triggers a full refresh, so the fit-to-panel scale follows the
     * canvas size.
     */
    private ComponentAdapter resizeListener =
            new ComponentAdapter() {
        private final DiagramPanel panel;
        {
            this.panel = DiagramPanel.this;
        }
        public void componentResized(ComponentEvent e) {
            panel.refreshView();
        }
    };


    public DiagramPanel() {

        setLayout(new BorderLayout());
        canvas = new DrawingPanel();
        canvas.setEditable(false);
        canvas.addComponentListener(resizeListener);
        canvas.renderer.setHandles(decorations);
        // Set viewport
        viewTransform = new ViewportTransform();

        // Create a figure list container
        mainViewer = new FigureList();
        // The main viewer maps figures through viewTransform; an overview viewer later takes the
        // same transform.
        mainViewer.setTransform(viewTransform);

        mainViewer.setSelectable(false);
        mainViewer.setNotifyEnabled(false);
        canvas.addFigure(mainViewer);
        add("Center", canvas);
    }

    public void setDiagram(DiagramEditor diagramEditor) {

        // The old diagram is detached first, so it no longer calls handle on this panel. With a
        // null editor the panel ends up with no diagram.
        detachDiagram();
        if (diagramEditor != null) {
            currentDiagram = diagramEditor
                    .getDiagramState()
                    .getDiagram();
            currentDiagram.addListener(this);
            mainViewer.setDiagram(currentDiagram);
            refreshView();
        }
    }


    public void detachDiagram() {

        if (currentDiagram != null) {
            currentDiagram.removeListener(this);
            // The reference is cleared after unbinding, so a second call does nothing.
            mainViewer.unsetDiagram(currentDiagram);
            currentDiagram = null;
        }
    }


    public FigureList getOverviewViewer() {

        // Created on first request and reused afterwards; it shares the main viewer's transform and
        // so draws with the same transform.
        if (overviewViewer == null) {
            overviewViewer = new FigureList();
            overviewViewer.addFigure(new FigureComposite());
            overviewViewer.setTransform(mainViewer.getTransform());
            canvas.addFigure(overviewViewer);
        }
        return overviewViewer;
    }


    /**
     * The field is set to null, so the next getOverviewViewer call builds a new overview list and
     * adds it to the canvas.
     */
    public void removeOverviewViewer() {

        canvas.removeFigure(overviewViewer);
        overviewViewer = null;
    }


    public DrawingPanel getCanvas() {

        return canvas;
    }


    public ViewportTransform getViewTransform() {

        return viewTransform;
    }


    /**
     * Any event from the listened diagram redraws the whole panel. The event's contents are not
     * examined.
     */
    public void handle(RowColumnEvent event) {

        refreshView();
    }


    public void refreshView() {

        // The transform is updated first because the drawing calls that follow use it.
        updateViewTransform();
        canvas.disposeResources();
        canvas.drawFiguresClipped();
        canvas.drawSelectionOnly();
        canvas.repaint();
    }

    /**
     * 図全体がパネルに収まるよう、倍率と原点を合わせる。
     */
    public void updateViewTransform() {

        // If there is no diagram, or the diagram is not available, the method returns early and
        // the previous transform stays in effect.
        if (currentDiagram == null || !currentDiagram.isAvailable()) {
            return;
        }
        double diagramWidth = currentDiagram.getWidth();
        double canvasWidth = canvas.getWidth();
        double diagramHeight = currentDiagram.getHeight();
        double canvasHeight = canvas.getHeight();
        double scale = computeScale(
                canvasWidth,
                canvasHeight,
                diagramWidth,
                diagramHeight);
        // The origin moves left and up by half the unused canvas space, converted to world units.
        // Example: a 200x100 diagram centred at (100,50) on a 400x400 canvas gives scale 2. The x
        // origin is 0, and the y origin is 0 - ((400-200)/2)/2 = -50, so the diagram sits 100
        // pixels from the top.
        viewTransform.setWorldOrigin(
                currentDiagram.getCenterX() - diagramWidth / 2
                - ((canvasWidth - diagramWidth * scale) / 2) / scale,
                currentDiagram.getCenterY() - diagramHeight / 2
                - ((canvasHeight - diagramHeight * scale) / 2) / scale);
        viewTransform.setScale(scale);
    }


    /**
     * The smaller of the width and height ratios is chosen so that both dimensions fit. A 400x300
     * canvas and a 100x100 diagram give min(4, 3) = 3.
     */
    private double computeScale(
            double canvasWidth,
            double canvasHeight,
            double diagramWidth,
            double diagramHeight) {

        double scale = canvasWidth / diagramWidth;
        scale = Math.min(scale, canvasHeight / diagramHeight);
        return scale;
    }
}

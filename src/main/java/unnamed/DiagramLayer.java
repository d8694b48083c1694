package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * The layer of a diagram window's canvas that shows the diagram through the camera of its view
 * info. The input modes add their feedback figures to it and take them away again.
 */
public class DiagramLayer extends FigureList implements DrawingElement, DiagramEditorState {

    private DiagramViewInfo viewInfo;
    private Diagram diagram;

    /** The feedback figures the modes have added, in order. */
    private List feedback = new ArrayList();

    /** The canvas this layer is drawn on, or null before it is shown. */
    private Component canvas;

    public DiagramLayer(DiagramViewInfo info, Diagram diagram) {
        this.viewInfo = info;
        this.diagram = diagram;
        setTransform(info.getCamera());
        setDiagram(diagram);
    }

    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }

    public Diagram getDiagram() {
        return diagram;
    }

    public DiagramViewInfo getViewInfo() {
        return viewInfo;
    }

    public DiagramViewInfo getState() {
        return viewInfo;
    }

    public DiagramViewInfo getViewSettings() {
        return viewInfo;
    }

    public DiagramViewInfo getCanvasOption() {
        return viewInfo;
    }

    public void addFigure(FigureComposite figure) {
        super.addFigure(figure);
        feedback.add(figure);
    }

    public void removeFigure(FigureComposite figure) {
        super.removeFigure(figure);
        feedback.remove(figure);
    }

    /**
     * Takes every feedback figure away.
     */
    public void clearFigures() {
        for (int i = feedback.size() - 1; i >= 0; i--) {
            removeFigure((FigureComposite) feedback.get(i));
        }
    }

    public void removeAllFigures() {
        clearFigures();
    }

    /**
     * Deselects the feedback figures; the diagram's figures keep theirs, which the canvas clears.
     */
    public void clearSelection() {
        for (int i = 0; i < feedback.size(); i++) {
            ((FigureComposite) feedback.get(i)).setSelected(false);
        }
    }

    /**
     * The figures of the layer, the diagram's included.
     */
    public List getElements() {
        return getAllFigures();
    }

    /**
     * The selected figures, a selected topic's label among them.
     */
    public List getItems() {
        return getSelectedFigures();
    }

    public void reset() {
        clearFigures();
        repaint();
    }

    public void update() {
        updateFigures();
        repaint();
    }

    public void repaint() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /**
     * Takes the diagram and the feedback figures off this layer.
     */
    public void release() {
        clearFigures();
        unsetDiagram(diagram);
        canvas = null;
    }
}

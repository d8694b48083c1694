package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

/**
 * The figure of a whole diagram in its editor window: it holds the grid, knows the editors that
 * show it and the drawing options that editing commands switch off for a while.
 */
public class Diagram extends FigureComposite {

    /** Room kept around the presentations, and the least size of the canvas. */
    public static final double MARGIN = 200.0;
    public static final double MIN_WIDTH = 1600.0;
    public static final double MIN_HEIGHT = 1200.0;

    private UDiagram diagram;

    private GridLines grid = new GridLines();

    /** Background of the canvas, behind every other figure. */
    private RectangleFigure2 background = new RectangleFigure2(0.0, 0.0, MIN_WIDTH, MIN_HEIGHT);

    /** Editors that show this diagram. */
    private List editors = new ArrayList();

    /** Whether relation lines are shortened to the borders of their ends while drawn. */
    private boolean lineShrinking = true;

    /** Whether presentations are resized to their contents after a change. */
    private boolean autoAdjust = true;

    /** Whether model changes are drawn at once. */
    private boolean updatesEnabled = true;

    public Diagram(UDiagram diagram) {
        this.diagram = diagram;
        addChild(background);
        addChild(grid);
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void attach(DiagramEditor editor) {
        if (!editors.contains(editor)) {
            editors.add(editor);
        }
    }

    public void detach(DiagramEditor editor) {
        editors.remove(editor);
    }

    /**
     * @return the background of the canvas, sized to the canvas bounds
     */
    public StrokedPresentation getStrokedPresentation() {
        Rectangle2d r = getCanvasBounds();
        background.setRect(r.x, r.y, r.width, r.height);
        return background;
    }

    public GridLines getGrid() {
        return grid;
    }

    public GridLines getGridLines() {
        return grid;
    }

    /**
     * @return the area the canvas must show: every presentation with a margin, at least the
     *         least canvas size, starting at the origin
     */
    public Rectangle2d getCanvasBounds() {
        double maxX = MIN_WIDTH;
        double maxY = MIN_HEIGHT;
        if (diagram != null) {
            List presentations = diagram.getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                if (presentations.get(i) instanceof IJomtPresentation) {
                    Rectangle2d r = ((IJomtPresentation) presentations.get(i)).getBoundsRect();
                    if (r != null) {
                        maxX = Math.max(maxX, r.getMaxX() + MARGIN);
                        maxY = Math.max(maxY, r.getMaxY() + MARGIN);
                    }
                }
            }
        }
        return new Rectangle2d(0, 0, maxX, maxY);
    }

    /**
     * Takes away every figure but the background and the grid.
     */
    public void releaseElements() {
        List figures = new ArrayList(getChildren());
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) != grid && figures.get(i) != background) {
                removeChild((FigureComposite) figures.get(i));
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
        editors.clear();
    }

    public boolean isLineShrinking() {
        return lineShrinking;
    }

    public void setLineShrinking(boolean lineShrinking) {
        this.lineShrinking = lineShrinking;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public boolean isUpdateEnabled() {
        return updatesEnabled;
    }

    public void setUpdateEnabled(boolean updatesEnabled) {
        this.updatesEnabled = updatesEnabled;
        // Changes held back meanwhile are drawn once updates are on again.
        if (updatesEnabled) {
            for (int i = 0; i < editors.size(); i++) {
                ((DiagramEditor) editors.get(i)).onUpdate();
            }
        }
    }
}

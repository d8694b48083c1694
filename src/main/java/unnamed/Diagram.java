package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The figure of a whole diagram in its editor window: it holds the grid, knows the editors that
 * show it and the drawing options that editing commands switch off for a while.
 */
public class Diagram extends FigureComposite implements Observer {

    /** Room kept around the presentations, and the least size of the canvas. */
    public static final double MARGIN = 200.0;
    public static final double MIN_WIDTH = 1600.0;
    public static final double MIN_HEIGHT = 1200.0;

    private UDiagram diagram;

    private GridLines grid = new GridLines();

    /** Background of the canvas, behind every other figure. */
    private PlainRectangleFigure background = new PlainRectangleFigure(0.0, 0.0, MIN_WIDTH, MIN_HEIGHT);

    /** Whether the diagram is being printed, and whether the grid was shown before. */
    private boolean printing = false;
    private boolean gridShownBeforePrint = false;

    /** Editors that show this diagram. */
    private List editors = new ArrayList();

    /** Whether relation lines are shortened to the borders of their ends while drawn. */
    private boolean lineShrinking = true;

    /** Whether presentations are resized to their contents after a change. */
    private boolean autoAdjust = true;

    /** Whether model changes are drawn at once. */
    private boolean updatesEnabled = true;

    /** The figure of each presentation shown, by presentation. */
    private Map figures = new HashMap();

    public Diagram(UDiagram diagram) {
        // The background and the grid come first in the drawing order, beneath every figure, the
        // first presentation of a diagram included, which lies at Integer.MAX_VALUE - 1; among
        // equal orders the child added last is drawn first. The background is filled in the
        // canvas color, so a redraw wipes what was drawn before.
        background.setOrder(Integer.MAX_VALUE);
        grid.setOrder(Integer.MAX_VALUE);
        background.setFilled(true);
        background.setFillColor(AppContext.preferences.getColorWithDefault("uml.color.background"));
        addChild(grid);
        addChild(background);
        setDiagram(diagram);
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    /**
     * A figure at the background's own order, as a first swimlane lifted above the contents it
     * takes in, is still drawn over the background and the grid, not wiped by them.
     */
    public void addChild(FigureComposite figure) {
        super.addChild(figure);
        keepBackgroundFirst();
    }

    public void notifyChanged(ChangeNotice changeNotice) {
        super.notifyChanged(changeNotice);
        keepBackgroundFirst();
    }

    private void keepBackgroundFirst() {
        if (children.remove(grid)) {
            children.add(0, grid);
        }
        if (children.remove(background)) {
            children.add(0, background);
        }
    }

    /**
     * Shows the presentations of the diagram, one figure each, and follows its changes.
     */
    public void setDiagram(UDiagram diagram) {
        if (this.diagram != null) {
            this.diagram.deleteObserver(this);
        }
        this.diagram = diagram;
        if (diagram != null) {
            diagram.addObserver(this);
        }
        update(null, null);
    }

    /**
     * The diagram changed: presentations that left it lose their figures, new ones get one.
     */
    public void update(Observable source, Object arg) {
        List presentations = diagram == null ? new ArrayList() : diagram.getPresentations();
        Object[] shown = figures.keySet().toArray();
        for (int i = 0; i < shown.length; i++) {
            if (!presentations.contains(shown[i])) {
                FigureComposite figure = (FigureComposite) figures.remove(shown[i]);
                ((IUPresentation) shown[i]).deleteObserver((Observer) figure);
                removeChild(figure);
            }
        }
        for (int i = 0; i < presentations.size(); i++) {
            IUPresentation presentation = (IUPresentation) presentations.get(i);
            if (!figures.containsKey(presentation)) {
                FigureComposite figure = PresentationFigureFactory.createFigure(presentation);
                if (figure != null) {
                    presentation.addObserver((Observer) figure);
                    figures.put(presentation, figure);
                    addChild(figure);
                }
            }
        }
    }

    /**
     * Draws every presentation as it is now. A presentation may still change while the store tells
     * its entities about a commit, after it was told itself, as when its model gets a new name.
     */
    public void refreshFigures() {
        update(null, null);
        Object[] shown = figures.keySet().toArray();
        for (int i = 0; i < shown.length; i++) {
            ((Observer) figures.get(shown[i])).update((Observable) shown[i], null);
        }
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
    public StrokedFigure getBackgroundFigure() {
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
        Rectangle2d content = getContentBounds();
        double maxX = MIN_WIDTH;
        double maxY = MIN_HEIGHT;
        if (content != null) {
            maxX = Math.max(maxX, content.getMaxX() + MARGIN);
            maxY = Math.max(maxY, content.getMaxY() + MARGIN);
        }
        return new Rectangle2d(0, 0, maxX, maxY);
    }

    /**
     * @return the bounds of all presentations, or null when there is none
     */
    private Rectangle2d getContentBounds() {
        Rectangle2d bounds = null;
        List presentations = diagram == null ? new ArrayList() : diagram.getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            if (presentations.get(i) instanceof IJomtPresentation) {
                Rectangle2d r = ((IJomtPresentation) presentations.get(i)).getBoundsRect();
                if (r == null) {
                    continue;
                }
                if (bounds == null) {
                    bounds = new Rectangle2d(r.x, r.y, r.width, r.height);
                } else {
                    bounds.add(r);
                }
            }
        }
        return bounds;
    }

    /**
     * @return whether there is a diagram with something on it
     */
    public boolean isAvailable() {
        return getContentBounds() != null;
    }

    /**
     * @return the width of the presentations together
     */
    public double getWidth() {
        Rectangle2d r = getContentBounds();
        return r == null ? 0 : r.width;
    }

    /**
     * @return the height of the presentations together
     */
    public double getHeight() {
        Rectangle2d r = getContentBounds();
        return r == null ? 0 : r.height;
    }

    public double getCenterX() {
        Rectangle2d r = getContentBounds();
        return r == null ? 0 : r.getCenterX();
    }

    public double getCenterY() {
        Rectangle2d r = getContentBounds();
        return r == null ? 0 : r.getCenterY();
    }

    /**
     * Printing hides the grid; leaving print mode shows it again if it was shown.
     */
    public void setPrintMode(boolean printMode) {
        if (printMode && !printing) {
            gridShownBeforePrint = grid.isVisible();
            grid.setVisible(false);
        } else if (!printMode && printing) {
            grid.setVisible(gridShownBeforePrint);
        }
        printing = printMode;
    }

    /**
     * Takes away every figure but the background and the grid.
     */
    public void releaseElements() {
        if (diagram != null) {
            diagram.deleteObserver(this);
        }
        Object[] shown = this.figures.keySet().toArray();
        for (int i = 0; i < shown.length; i++) {
            ((IUPresentation) shown[i]).deleteObserver((Observer) this.figures.get(shown[i]));
        }
        this.figures.clear();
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

    /** Views that follow the whole diagram, such as the overview panel. */
    private List changeHandlers = new ArrayList();

    public void addListener(ActionHandler handler) {
        changeHandlers.add(handler);
    }

    public void removeListener(ActionHandler handler) {
        changeHandlers.remove(handler);
    }

    /**
     * Tells the views that follow the whole diagram that it was drawn anew.
     */
    public void fireChanged() {
        ActionHandler[] handlers = (ActionHandler[]) changeHandlers.toArray(new ActionHandler[changeHandlers.size()]);
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].handle(new RowColumnEvent(this));
        }
    }
}

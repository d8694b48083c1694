package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a drawing panel: a list of root figures drawn, searched and selected through one
 * viewport transform. Index order is drawing order.
 */
public class FigureList implements DrawingElement {

    /** Whether the panel draws this list. */
    public boolean drawable = true;
    /** Whether the panel searches this list for hits. */
    public boolean enabled = true;
    public boolean selectable = true;
    public boolean notifyEnabled = true;

    private List figures = new ArrayList();
    private ViewportTransform transform;

    public FigureList() {
    }

    public void addFigure(FigureComposite figure) {
        figures.add(figure);
    }

    public void removeFigure(FigureComposite figure) {
        figures.remove(figure);
    }

    /**
     * Shows the figures of a diagram, whose root figure is the diagram itself; unlike a figure
     * added through addFigure, it is no feedback figure.
     */
    public void setDiagram(FigureComposite diagram) {
        figures.add(diagram);
    }

    public void unsetDiagram(FigureComposite diagram) {
        removeFigure(diagram);
    }

    public void setTransform(ViewportTransform transform) {
        this.transform = transform;
    }

    public ViewportTransform getTransform() {
        return transform;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    public void setNotifyEnabled(boolean b) {
        notifyEnabled = b;
    }

    /**
     * Draws the figures that meet the state's bounds, through the viewport transform.
     */
    public void draw(DrawState drawState) {
        DrawingGraphics g = drawState.getGraphicsContext();
        TranslationHandler saved = new TranslationHandler();
        saved.save(g);
        if (transform != null) {
            drawState.setTransform(transform);
            transform.applyTo(g);
        }
        for (int i = 0; i < figures.size(); i++) {
            ((FigureComposite) figures.get(i)).drawChildren(drawState);
        }
        saved.restore(g);
    }

    /**
     * Draws all figures, whatever the state's bounds.
     */
    public void drawAll(DrawState drawState) {
        boolean selected = drawState.isSelected();
        drawState.setSelected(false);
        draw(drawState);
        drawState.setSelected(selected);
    }

    /**
     * Brings the cached bounds of changed figures up to date after a paint.
     */
    public void updateFigures() {
        List all = getAllFigures();
        for (int i = 0; i < all.size(); i++) {
            Object o = all.get(i);
            if (o instanceof Figure && ((Figure) o).boundsDirty) {
                ((Figure) o).updateBounds();
            }
        }
        // the editing components laid over the figures are painted again over the picture
        for (int i = 0; i < figures.size(); i++) {
            ((FigureComposite) figures.get(i)).unobserve();
        }
    }

    /**
     * Figures hit by the rectangle, in model coordinates as the modes give it, whose flags match.
     * With topOnly, as a click picks them, only those of the element drawn in front.
     */
    public List findFigures(DrawingGraphics g, Rectangle rect, int flags, boolean topOnly) {
        List hits = new ArrayList();
        if (!selectable) {
            return hits;
        }
        for (int i = figures.size() - 1; i >= 0; i--) {
            List part = ((FigureComposite) figures.get(i)).hitTestWithFlags(g, rect, flags);
            if (part != null && !part.isEmpty()) {
                hits.addAll(part);
                if (topOnly) {
                    return frontElementHits(hits);
                }
            }
        }
        return hits;
    }

    /**
     * The hits that show the same element as the one drawn in front, the last of the hits: a
     * click on the name of a box takes the box too, one on its stereotype takes the stereotype.
     */
    private static List frontElementHits(List hits) {
        Object front = element((FigureComposite) hits.get(hits.size() - 1));
        List same = new ArrayList();
        for (int i = 0; i < hits.size(); i++) {
            if (element((FigureComposite) hits.get(i)) == front) {
                same.add(hits.get(i));
            }
        }
        return same;
    }

    private static Object element(FigureComposite figure) {
        Object holder = figure.getUserObject();
        return holder instanceof ElementHolder ? ((ElementHolder) holder).getElement() : figure;
    }

    public List findFiguresAt(DrawingGraphics g, Rectangle rect, int flags) {
        return findFigures(g, rect, flags, false);
    }

    public List getSelectedFigures() {
        List selected = new ArrayList();
        for (int i = 0; i < figures.size(); i++) {
            selected.addAll(((FigureComposite) figures.get(i)).getSelectedNodes());
        }
        return selected;
    }

    /**
     * True when a root figure's flags match.
     */
    public boolean hasFlag(int flags) {
        for (int i = 0; i < figures.size(); i++) {
            if (((FigureComposite) figures.get(i)).hasFlag(flags)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelected() {
        return !getSelectedFigures().isEmpty();
    }

    public void deselectAll() {
        List selected = getSelectedFigures();
        for (int i = 0; i < selected.size(); i++) {
            ((FigureComposite) selected.get(i)).setSelected(false);
        }
    }

    /**
     * Every figure of the list, roots and descendants.
     */
    public List getAllFigures() {
        List all = new ArrayList();
        for (int i = 0; i < figures.size(); i++) {
            FigureComposite root = (FigureComposite) figures.get(i);
            all.add(root);
            all.addAll(root.getAllDescendants());
        }
        return all;
    }

    /**
     * The selected figures whose flags match.
     */
    public List getFiguresOfKind(int flags) {
        List kind = new ArrayList();
        for (int i = 0; i < figures.size(); i++) {
            kind.addAll(((FigureComposite) figures.get(i)).getSelectedNodesAt(flags));
        }
        return kind;
    }
}

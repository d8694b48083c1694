package unnamed;

import java.awt.Rectangle;
import java.util.List;

/**
 * The canvas of a diagram editor: selection, hit search, feedback figures and repainting, as the
 * editor modes and commands use it.
 */
public interface DiagramCanvas {

    /** Adds a component to the canvas. */
    public void addTarget(ComponentHandle target);

    /** Figures inside the rectangle, at most count of them, flagged ones only if filter is set. */
    public List findFiguresInRect(Rectangle rect, int count, boolean filter);

    public List findInRect(Rectangle rect, int count, boolean filter);

    public List getFiguresAt(Rectangle rect, int count, boolean filter);

    /** All presentations shown on the canvas. */
    public List getElements();

    public List getFigures();

    /** The selected figures. */
    public List getSelectedFigures();

    public List getSelection();

    /** The selected figures on the given layer. */
    public List getSelectedFigures(int layer);

    public List getSelectedViews(int layer);

    public int getWidth();
    public int getViewWidth();
    public int getViewHeight();
    public int getCanvasWidth();
    public int getCanvasHeight();
    /** Presentations inside the rectangle, at most count of them. */
    public List findElements(Rectangle rect, int count, boolean filter);
    /** Selects exactly the given figures. */
    public void setSelection(List figures);
    /** Registers a handler told of selection changes. */
    public void addHandler(SelectionChangeHandler handler);
    public void removeHandler(SelectionChangeHandler handler);
    public void cleanup();

    public int getHeight();

    public boolean isEnabled();

    public void clearDragState();

    public void clearFeedback();

    public void clearGhosts();

    public void clearHandles();

    public void clearHighlights();

    public void clearSelection();

    public void clearTemporaryFigures();

    public void commitEdit();

    public void finishOperation();

    public void invalidateGhosts();

    public void invalidateView();

    public void paintGhosts();

    public void prepareGhosts();

    public void redraw();

    public void redrawView();

    public void refresh();

    public void refreshState();

    public void refreshView();

    public void rejectDrop();

    public void repaint();

    public void repaintAll();

    public void repaintCanvas();

    public void repaintView();

    public void resetState();

    public void restoreFocus();

    public void updateBounds();

    public void updateBuffer();

    public void updateExtent();

    public void updateLabels();

    public void updateScrollBars();

    public void updateSelection();

    public void updateView();

    public void updateViewSize();

    public void updateViewport();
}

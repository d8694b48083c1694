/*
 * Adapts a DrawingPanel to the DiagramCanvas interface. Every member reads the inherited component
 * field as a DrawingPanel and forwards to it, so that panel is the only state involved. Most of
 * the later members are aliases that funnel into a few operations. refresh runs disposeResources,
 * then drawFiguresClipped, then repaint. updateSelection runs drawSelectionOnly, then repaint. The
 * clear-style members run repaintScreen, and paintGhosts runs drawWithSelection. Because of this,
 * changing one of these core methods changes every alias that reaches it.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

public class DiagramPaneAdapter extends PanelHolder implements DiagramCanvas {
    
    /**
     * The panel goes to PanelHolder, and every method below casts the inherited component field
     * back to DrawingPanel to reach it.
     */
    public DiagramPaneAdapter(DrawingPanel pan) {
        super(pan);
    }

    public DrawingPanel getDrawingPanel() {
        return (DrawingPanel) component;
    }

    /**
     * Forwards to drawFigures only. Nothing is repainted here, so the screen changes only if the
     * panel's drawFigures does that itself.
     */
    public void arrangeElements() {
        ((DrawingPanel) component).drawFigures();
    }
    
    /**
     * Deselects every figure of the panel.
     */
    public void clearSelection() {
        ((DrawingPanel) component).refreshFigures();
    }
    
    public void requestViewFocus() {
        ((DrawingPanel) component).requestFocus();
    }
    
    public PaintStyle createBackgroundColor() {
        return new ColorWrapper(((DrawingPanel) component).getBackground());
    }
    
    /**
     * findFiguresInRect, findInRect and getFiguresAt pass their arguments here unchanged, so all
     * four give the panel's findFigures result for the same rectangle, count and filter.
     */
    public List findElements(Rectangle visibleRect, int maxCount, boolean filter) {
        return ((DrawingPanel) component).findFigures(visibleRect, maxCount, filter);
    }
    
    /**
     * Keeps no history of its own. It only calls the panel's repaintScreen, which clearDragState,
     * the clear members, invalidateGhosts and rejectDrop also reach.
     */
    public void undo() {
        ((DrawingPanel) component).repaintScreen();
    }
    
    /**
     * Returns the panel's handle list. The getFigures alias returns this same list, whatever its
     * own doc says.
     */
    public List getSelectedItems() {
        return ((DrawingPanel) component).getHandles();
    }
    
    /**
     * Forwards to drawToScreen. prepareGhosts reaches the panel through this method.
     */
    public void redo() {
        ((DrawingPanel) component).drawToScreen();
    }
    
    /**
     * Removes the window's component from the panel's children. addElement is the matching add.
     */
    public void removeElement(ProjectWindow pw) {
        ((DrawingPanel) component).remove(pw.getComponent());
    }
    
    public void layoutElements() {
        ((DrawingPanel) component).drawWithSelection();
    }
    
    /**
     * Calls refreshFigures, the same call clearSelection makes, and does no scrolling here.
     */
    public void scrollToTop() {
        ((DrawingPanel) component).refreshFigures();
    }
    
    public boolean isEnabledState() {
        return ((DrawingPanel) component).isEditable();
    }
    
    public void setSelectedItems(List selectedItems) {
        ((DrawingPanel) component).markSelected(selectedItems);
    }
    
    public int getViewHeight() {
        return ((DrawingPanel) component).getHeight();
    }
    
    public void repaintView() {
        ((DrawingPanel) component).repaint();
    }
    
    public void addElement(ProjectWindow jmpw) {
        ((DrawingPanel) component).add(jmpw.getComponent());
    }
    
    /**
     * Only a DrawingArea is accepted here; any other ComponentHandle fails the cast.
     */
    public void addComponent(ComponentHandle panel) {
        ((DrawingPanel) component).add(((DrawingArea)panel).getComponent());
    }
    
    /**
     * Calls drawFiguresClipped. The selection list is not changed here, and this is also the
     * second step of refresh.
     */
    public void selectAll() {
        ((DrawingPanel) component).drawFiguresClipped();
    }
    
    /**
     * Calls drawSelectionOnly without repainting. updateSelection pairs it with repaintView so the
     * result is shown.
     */
    public void validateView() {
        ((DrawingPanel) component).drawSelectionOnly();
    }
    
    /**
     * The layer number goes straight to getConnectorsAt. getSelectedFigures(int) and
     * getSelectedViews forward here unchanged.
     */
    public List getElementsAt(int layer) {
        return ((DrawingPanel) component).getConnectorsAt(layer);
    }
    
    public int getViewWidth() {
        return ((DrawingPanel) component).getWidth();
    }
    
    public void updateAppearance() {
        ((DrawingPanel) component).updateUI();
    }
    
    /**
     * getElements, getSelection and getSelectedFigures() all return this list from the panel's
     * getSelectedFigures.
     */
    public List getSelectedList() {
        return ((DrawingPanel) component).getSelectedFigures();
    }
    
    /**
     * Returns the panel's whole FigureList array as given by getAllFigures.
     */
    public FigureList[] getPorts() {
        return ((DrawingPanel) component).getAllFigures();
    }

    // The members below are the names under which the modes and commands reach the canvas.

    public void addTarget(ComponentHandle target) {
        addComponent(target);
    }

    public List findFiguresInRect(Rectangle rect, int count, boolean filter) {
        return findElements(rect, count, filter);
    }

    public List findInRect(Rectangle rect, int count, boolean filter) {
        return findElements(rect, count, filter);
    }

    public List getFiguresAt(Rectangle rect, int count, boolean filter) {
        return findElements(rect, count, filter);
    }

    /** The selected figures. */
    public List getElements() {
        return getSelectedList();
    }

    public List getSelection() {
        return getSelectedList();
    }

    public List getSelectedFigures() {
        return getSelectedList();
    }

    /** Every figure of the canvas. */
    public List getFigures() {
        return getSelectedItems();
    }

    /** The figures of the given kind. */
    public List getSelectedFigures(int layer) {
        return getElementsAt(layer);
    }

    public List getSelectedViews(int layer) {
        return getElementsAt(layer);
    }

    public int getWidth() {
        return getViewWidth();
    }

    public int getCanvasWidth() {
        return getViewWidth();
    }

    public int getHeight() {
        return getViewHeight();
    }

    public int getCanvasHeight() {
        return getViewHeight();
    }

    public void setSelection(List figures) {
        setSelectedItems(figures);
    }

    /**
     * The handler joins the panel's own listener list, so it receives whatever the panel notifies.
     * removeHandler takes it back out.
     */
    public void addHandler(SelectionChangeHandler handler) {
        ((DrawingPanel) component).addListener(handler);
    }

    public void removeHandler(SelectionChangeHandler handler) {
        ((DrawingPanel) component).removeListener(handler);
    }

    public boolean isEnabled() {
        return isEnabledState();
    }

    public void restoreFocus() {
        requestViewFocus();
    }

    /**
     * Draws the buffer again from the figures and shows it: the buffer is cleared (in-place
     * editors are taken away with it), every figure is drawn, and the panel is repainted.
     */
    public void refresh() {
        ((DrawingPanel) component).disposeResources();
        // This step only redraws through drawFiguresClipped and leaves the selection unchanged. It
        // follows disposeResources so the drawing starts from the cleared state.
        selectAll();
        repaintView();
    }

    /**
     * This member and every one from commitEdit through updateViewport run the same refresh
     * sequence.
     */
    public void cleanup() {
        refresh();
    }

    public void commitEdit() {
        refresh();
    }

    public void finishOperation() {
        refresh();
    }

    public void invalidateView() {
        refresh();
    }

    public void redraw() {
        refresh();
    }

    public void redrawView() {
        refresh();
    }

    public void refreshState() {
        refresh();
    }

    public void refreshView() {
        refresh();
    }

    public void repaintAll() {
        refresh();
    }

    public void repaintCanvas() {
        refresh();
    }

    public void resetState() {
        refresh();
    }

    public void updateBounds() {
        refresh();
    }

    public void updateBuffer() {
        refresh();
    }

    public void updateExtent() {
        refresh();
    }

    public void updateLabels() {
        refresh();
    }

    public void updateScrollBars() {
        refresh();
    }

    public void updateView() {
        refresh();
    }

    public void updateViewSize() {
        refresh();
    }

    public void updateViewport() {
        refresh();
    }

    /** Draws the selection marks into the buffer and shows it. */
    public void updateSelection() {
        // The selection is drawn first and repainted second, so the repaint shows the new marks.
        validateView();
        repaintView();
    }

    /**
     * Puts the buffer back on the screen at once, so the feedback drawn over it disappears.
     */
    public void clearDragState() {
        undo();
    }

    public void clearFeedback() {
        undo();
    }

    public void clearGhosts() {
        undo();
    }

    public void clearHandles() {
        undo();
    }

    public void clearHighlights() {
        undo();
    }

    public void clearTemporaryFigures() {
        undo();
    }

    public void invalidateGhosts() {
        undo();
    }

    public void rejectDrop() {
        undo();
    }

    /** Draws the figures straight onto the screen, over the buffer. */
    public void paintGhosts() {
        // Reaches the panel's drawWithSelection through layoutElements.
        layoutElements();
    }

    public void prepareGhosts() {
        redo();
    }

    public void repaint() {
        repaintView();
    }
}

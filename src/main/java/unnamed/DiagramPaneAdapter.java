package unnamed;

import java.awt.Rectangle;
import java.util.List;

/**
 * Adapts a DrawingPanel to DiagramCanvas. Every method casts the held component to DrawingPanel,
 * so it must stay one. The interface names often differ from the panel methods they call.
 */
public class DiagramPaneAdapter extends PanelHolder implements DiagramCanvas {
    
    public DiagramPaneAdapter(DrawingPanel pan) {
        super(pan);
    }

    public DrawingPanel getDrawingPanel() {
        return (DrawingPanel) component;
    }

    /**
     * The panel that paints the diagram, the same as getDrawingPanel.
     */
    public DrawingPanel getRenderer() {
        return (DrawingPanel) component;
    }
    
    /**
     * Calls drawFigures on the panel.
     */
    public void arrangeElements() {
        ((DrawingPanel) component).drawFigures();
    }
    
    /**
     * Calls disposeResources on the panel.
     */
    public void clearSelection() {
        ((DrawingPanel) component).disposeResources();
    }
    
    public void requestViewFocus() {
        ((DrawingPanel) component).requestFocus();
    }
    
    public PaintStyle createBackgroundColor() {
        return new ColorWrapper(((DrawingPanel) component).getBackground());
    }
    
    public List findElements(Rectangle visibleRect, int maxCount, boolean filter) {
        return ((DrawingPanel) component).findFigures(visibleRect, maxCount, filter);
    }
    
    /**
     * Calls repaintScreen; no undo history is kept here.
     */
    public void undo() {
        ((DrawingPanel) component).repaintScreen();
    }
    
    public List getSelectedItems() {
        return ((DrawingPanel) component).getHandles();
    }
    
    /**
     * Calls drawToScreen.
     */
    public void redo() {
        ((DrawingPanel) component).drawToScreen();
    }
    
    public void removeElement(ProjectWindow pw) {
        ((DrawingPanel) component).removeElement(pw);
    }
    
    public void layoutElements() {
        ((DrawingPanel) component).drawWithSelection();
    }
    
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
        ((DrawingPanel) component).addElement(jmpw);
    }
    
    /**
     * Only a DrawingArea is accepted here; any other LayoutTarget fails the cast.
     */
    public void addComponent(LayoutTarget panel) {
        ((DrawingPanel) component).add(((DrawingArea)panel).getComponent());
    }
    
    public void selectAll() {
        ((DrawingPanel) component).drawFiguresClipped();
    }
    
    public void validateView() {
        ((DrawingPanel) component).drawSelectionOnly();
    }
    
    /**
     * Returns the panel's connectors at the given layer.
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
    
    public List getSelectedList() {
        return ((DrawingPanel) component).getSelectedFigures();
    }
    
    public FigureList[] getPorts() {
        return ((DrawingPanel) component).getAllFigures();
    }
}

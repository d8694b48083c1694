package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;

import java.util.List;

/**
 * Figure of a path presentation (dependency, usage, generalization, include, message...) made of
 * the path, a name label and stereotype labels. Subclasses build the path and the name label; this
 * class keeps the stereotype labels.
 */
public abstract class StereotypedPathFigure extends StereotypedElementFigure {

    public StereotypedPathFigure() {
        super();
    }

    /**
     * Creates or removes stereotype labels so that there is one per stereotype of the model.
     */
    public void createStereotypeLabels() {
        refreshStereotypes(null);
    }

    public void createStereotypeFigures() {
        createStereotypeLabels();
    }

    public void createAdditionalLabels() {
        createStereotypeLabels();
    }

    public void initLabels() {
        createStereotypeLabels();
    }

    public void initBoxes() {
        createStereotypeLabels();
    }

    public void createChildren() {
        createStereotypeLabels();
    }

    /**
     * Makes selection pass both ways between this figure and its stereotype labels.
     */
    public void attachListeners() {
        List labels = stereotypeFigures;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            AbstractLabelNode label = (AbstractLabelNode) labels.get(i);
            label.addListener((StateChangeListener) this);
            addListener((StateChangeListener) label);
        }
    }

    /**
     * Puts the stereotype labels on layer 1.
     */
    public void configureLayers() {
        setStereotypeLayer(1);
    }

    /**
     * Whether the stereotype labels may be resized; subclasses answer through canResize.
     */
    public boolean isSizeable() {
        return canResize();
    }

    public boolean canResize() {
        return true;
    }

    /**
     * Places the stereotype labels.
     */
    public void updateBounds() {
        refreshLabels();
    }

    public void updateSize() {
        refreshLabels();
    }

    public void refreshLayout() {
        refreshLabels();
    }

    /**
     * Shows each stereotype label at the path's stereotype label presentation of the same index,
     * as the collaboration message figure does; the node layout of the superclass needs a label
     * presentation.
     */
    public void refreshLabels() {
        IPathPresentation path = (IPathPresentation) ((ElementUserObject) getUserObject()).getPresentation();
        for (int i = 0; i < stereotypeFigures.size(); i++) {
            updateLabel((LabelView) stereotypeFigures.get(i),
                        path.getStereotypeVisibility() ? path.getStereotypePresentation(i) : null);
        }
    }

    public void setDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setLabelDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setTextDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setSubDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setLabelLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setBaseLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setTextLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setOuterLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setLayerOrder(int layer) {
        setStereotypeLayer(layer);
    }

    public void setOffset(int dX, int dY) {
        setStereotypeOffset(dX, dY);
    }

    public void setOffsetXY(int dX, int dY) {
        setStereotypeOffset(dX, dY);
    }

    /**
     * Sets the line color index and fill style of every stereotype label.
     */
    public void setSize(int penColor, int brushStyle) {
        List labels = stereotypeFigures;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            AbstractLabelNode label = (AbstractLabelNode) labels.get(i);
            label.setPenColor(penColor);
            label.setBrushStyle(brushStyle);
        }
    }
}

package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;

/**
 * An abstract class that includes stereotype information about an object.
 *
 * @see #getStereotypeLeftX
 */
abstract public class StereotypedElementFigure extends FigureComposite implements Observer {
    /**
     * Sixteen slots. Slot 0 is the background taken from the resource bundle, and entries not
     * assigned in the static block stay null.
     */
    public static final PaintStyle[] colorPalette;

    private static MultiResourceBundle resourceBundle;

    static {
        resourceBundle = ResourceLoader.getResourceBundle();
        colorPalette = new PaintStyle[16];
        colorPalette[1] = AppContext.fileDialogFactory.defaultColor();
        colorPalette[2] = AppContext.fileDialogFactory.secondPaletteColor();
        colorPalette[11] = AppContext.fileDialogFactory.eleventhPaletteColor();
        colorPalette[3] = AppContext.fileDialogFactory.thirdPaletteColor();
        colorPalette[4] = AppContext.fileDialogFactory.fourthPaletteColor();
        colorPalette[5] = AppContext.fileDialogFactory.fifthPaletteColor();
        colorPalette[6] = AppContext.fileDialogFactory.sixthPaletteColor();
        colorPalette[7] = AppContext.fileDialogFactory.seventhPaletteColor();
        colorPalette[8] = AppContext.fileDialogFactory.eighthPaletteColor();
        colorPalette[9] = AppContext.fileDialogFactory.ninthPaletteColor();
        colorPalette[10] = AppContext.fileDialogFactory.tenthPaletteColor();
        colorPalette[12] = AppContext.fileDialogFactory.createColor(255, 255, 153);
        colorPalette[13] = AppContext.fileDialogFactory.createColor(255, 204, 255);
        colorPalette[14] = AppContext.fileDialogFactory.createColor(204, 255, 255);
        colorPalette[15] = AppContext.fileDialogFactory.createColor(153, 204, 255);
        // Without a bundle, or when any of the three keys is missing, slot 0 falls back to the
        // default color. A value that is not an integer is not caught here and fails class
        // initialization.
        if (resourceBundle == null) {
            colorPalette[0] = AppContext.fileDialogFactory.defaultColor();
        } else {
            try {
                String redColorString = resourceBundle.getString("BackgroundRed");
                String greenColorString = resourceBundle.getString("BackgroundGreen");
                String blueColorString = resourceBundle.getString("BackgroundBlue");
                int redColor = Integer.parseInt(redColorString);
                int greenColor = Integer.parseInt(greenColorString);
                int blueColor = Integer.parseInt(blueColorString);
                PaintStyle bodyColor = AppContext.fileDialogFactory.createColor(
                    redColor, greenColor, blueColor);
                colorPalette[0] = bodyColor;
            } catch (MissingResourceException e) {
                colorPalette[0] = AppContext.fileDialogFactory.defaultColor();
            }
        }

        setLayerBits(16);
        setShadowOffset(5.0, 5.0);
    }

    /**
     * Returns palette slot 0: the background from the bundle, or the default color.
     */
    public static PaintStyle getDefaultBackground() {
        return colorPalette[0];
    }
    /**
     * Handles updates when model information of the element is changed. 
     *
     * @param o    The changed observable object.
     * @param arg  A parameter passed to the notifyObservers method.
     */
    abstract public void update(Observable o, Object arg);

    public List stereotypeFigures = new ArrayList(0);

    public boolean active = false;

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * True while the figure is active, so that its labels may be edited in place.
     */
    /**
     * Sets position offsets on the stereotype labels.
     */
    public void setMargins(int dX, int dY) {
        setStereotypeOffset(dX, dY);
    }

    public boolean isEditable() {
        return isActive();
    }

    public boolean isInEditMode() {
        return isEditable();
    }
        

    /**
     * Marks the locked stereotype labels on the given layer as preselected and selected.
     */
    public void selectStereotypesAt(int layer) {
        // Inactive figures ignore selection requests.
        if (!this.active) {
            return;
        }
        List contents2 = getChildrenList();
        for (int i = 0; i < contents2.size(); i++) {
            // Children without the layer flag are skipped, and among the rest only locked
            // AbstractLabelNodes change. Every child is cast to FigureComposite, so all children
            // must be one.
            if (!((FigureComposite) contents2.get(i)).hasFlag(layer)) {
                continue;
            }
            if (contents2.get(i) instanceof AbstractLabelNode) {
                AbstractLabelNode node = (AbstractLabelNode) contents2.get(i);
                if (!node.isLocked()) {
                    continue;
                }
                node.setHovered(true);
                node.setSelected(true);
            }
        }
    }

    /**
     * Preselects the locked stereotype labels on the given layer.
     */
    public void hoverStereotypesAt(int layer) {
        // Same filter as selectStereotypesAt, but it only sets hover and leaves selection
        // unchanged.
        if (!this.active) {
            return;
        }

        List contents2 = getChildrenList();
        for (int i = 0; i < contents2.size(); i++) {
            if (!((FigureComposite) contents2.get(i)).hasFlag(layer)) {
                continue;
            }
            if (contents2.get(i) instanceof AbstractLabelNode) {
                AbstractLabelNode node = (AbstractLabelNode) contents2.get(i);
                if (!node.isLocked()) {
                    continue;
                }
                node.setHovered(true);
            }
        }
    }

    /**
     * Updates the graphic representation of the label.
     */
    static public void updateLabel(LabelView label, ILabelPresentation pr) {
        // When the presentation changed, the user object is rebuilt around the same element with
        // the new presentation.
        if (((ElementUserObject) label.getUserObject()).getPresentation() != pr) {
            label.setUserObject(new ElementUserObject(((ElementUserObject) label.getUserObject()).getElement(), pr));
        }

        // A null presentation, a hidden one or empty label text hides the label and makes it
        // unpickable. Otherwise text, name, font and bounds come from pr, whose label must be
        // non-null.
        if (pr == null || !pr.getVisibility() || pr.getLabel().equals("")) {
            label.setVisible(false);
            label.setPickable(false);
        } else {
            label.setVisible(true);
            label.setPickable(true);
            label.setText(pr.getLabel());
            label.setLabelName(pr.getLabel());
            label.setFont(pr.getFont());
            label.setRect(pr.getRect());
        }
    }
        
    /**
     * When the graphics are anti-aliased, draws the locked children of this figure.
     * A child is drawn only if the state is not selected, or
     * the state is selected and the child accepts the state's bounds.
     * Otherwise draws as the superclass does.
     *
     * @see #getChildren
     */
    public void drawSubtree(DrawState state, DrawingGraphics g, TransformHandler holder) {
        if (g.isAntiAliased()) {
            // With anti-aliased graphics, non-anti-aliased text and nothing selected, nothing is
            // drawn and holder is not restored.
            if (!g.isTextAntiAliased() && getSelectedNodes().isEmpty()) {
                return;
            }
            for (int i = 0; i < getChildren().size(); i++) {
                FigureComposite c = (FigureComposite) getChildren().get(i);
                if (c.isLocked()) {
                    // Reduces to: the state is not selected, or the child accepts the state's
                    // bounds.
                    if (!state.isSelected()
                        || state.isSelected() && c.acceptsRectangle(state.getBounds())) {
                        c.drawChildren(state);
                        // The figure is marked dirty whenever any child is drawn.
                        this.dirty = true;
                    }
                }
            }
            if (holder != null) {
                holder.restore(g);
            }
        } else {
            super.drawSubtree(state, g, holder);
        }
    }


    //-----------------------------------------------------------------------
    //  Stereotype labels
    //-----------------------------------------------------------------------
    /**
     * Initializes the containers' stereotype labels.
     *
     * @param elem  The model element that has the stereotypes, or null for the presentation's model.
     */
    public void refreshStereotypes(UModelElement elem) {

        IUPresentation fp = ((ElementUserObject) getUserObject()).getPresentation();

        // A null elem means the presentation's own model.
        if (elem == null) {
            elem = fp.getModel();
        }

        // Set up the stereotype labels
        syncStereotypes(elem, fp, 1);

    }

    /**
     * Refreshes stereotype labels on layer 1.
     */
    public void refresh() {
        // Uses layer 1, as refreshStereotypes does.
        syncStereotypesAt(1);
    }

    public void syncStereotypesAt(int layer) {
        IUPresentation fp = ((ElementUserObject)
                             getUserObject()).getPresentation();
        syncStereotypes(fp.getModel(), fp, layer);
    }

    /**
     * Synchronizes the stereotype figures and the uml model elements.
     * Adds or removes stereotype figures when stereotypes are added to or removed from the uml model.
     */
    private void syncStereotypes(UModelElement element,
                                 IUPresentation fp, int layer) {
        // Update stereotype labels
        List stereotypes = element.getStereotypes();
        if (stereotypeFigures == null) {
            stereotypeFigures = new ArrayList(0);
        }
        int size = stereotypeFigures.size();

        // Figures are removed from the end, so those kept stay index-aligned with the stereotypes.
        // With 3 figures and 1 stereotype, indices 2 and then 1 are removed.
        if (stereotypes.size() < size) { // Remove stereotype labels
            for (int i = 0; i < size - stereotypes.size(); i ++) {
                removeSubordinate(
                     (FigureComposite) stereotypeFigures.get(size - 1 - i));
                stereotypeFigures.remove(size - 1 - i);
            }
        } else if (stereotypes.size() > size) { // Add stereotype labels
            // With 1 figure and 3 stereotypes, 2 labels are appended. Only new labels get this
            // layer; existing ones keep theirs.
            for (int i = 0; i < stereotypes.size() - size; i++) {
                AbstractLabelNode stereo =
                     AppContext.fileDialogFactory.createLabelNode();
                stereo.setStrokeWidth(0.0f);
                stereo.setLayer(layer);
                stereo.setLockLayer(-3);
                stereo.setFlags(getStereotypeFlags());
                stereo.setSizeable(isSizeable());
                stereotypeFigures.add(stereo);
                addSubordinate(stereo);
            }
        }

        // Counts now match, so the per-index lookup below stays in range.
        updateStereotypeLabels(element, fp);
    }

    /**
     * Indicates whether the stereotype label is sizeable.
     */
    public boolean isSizeable() {
        return true;
    }

    /**
     * Returns stereotype label flags so that stereotype labels have
     * the desired selection properties.
     */
    public int getStereotypeFlags() {
        return 0 | 0x40 | 0x40000000;
    }

    /**
     * Updates graphics of the elements's stereotype labels.
     */
    public void updateStereotypeLabels(UModelElement element,
                                          IUPresentation fp) {
        // The element needs at least as many stereotypes as there are figures, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            UStereotype stereotype =
                (UStereotype) element.getStereotypes().get(i);
            ((AbstractLabelNode)
              stereotypeFigures.get(i)).setUserObject(
                  new ElementUserObject(stereotype, fp));
        }
    }

    /**
     * Sets the locking layer for this object's stereotype labels.
     */
    public void setStereotypeLayer(int layer) {
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            ((AbstractLabelNode)
              stereotypeFigures.get(i)).setLockLayer(layer);
        }
    }

    /**
     * Sets position offsets on this object's stereotype labels.
     *
     * @param dX  The X offset
     * @param dY  The Y offset
     */
    public void setStereotypeOffset(int dX, int dY) {
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            AbstractLabelNode stereo =
                (AbstractLabelNode) stereotypeFigures.get(i);
            stereo.setOffsetX(dX);
            stereo.setOffsetY(dY);
        }
    }

    /**
     * Sets the base depth of this object's stereotype labels
     */
    public void setStereotypeDepth(int baseDepth) {
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            ((AbstractLabelNode)
              stereotypeFigures.get(i)).setBaseDepth(baseDepth);
        }
    }

    /**
     * Updates the locations of the stereotype labels.
     */
    public void refreshLabels() {
        ElementUserObject presentation =
            (ElementUserObject) getUserObject();
        UModelElement element = 
            (UModelElement) presentation.getElement();

        layoutStereotypes(element);
    }

    public void layoutStereotypes(UModelElement element) {

        ElementUserObject elementUserObject
            = (ElementUserObject) this.getUserObject();
        // A null element or a presentation that is not an ILabelPresentation leaves the labels
        // unchanged.
        if (element == null
            || !(elementUserObject.getPresentation()
                   instanceof ILabelPresentation)) {

            return;
        }
        List stereotypes = element.getStereotypes();

        // Same precondition as updateStereotypeLabels: figure count must not exceed the stereotype
        // count.
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            UStereotype stereotype = (UStereotype) stereotypes.get(i);
            AbstractLabelNode stereo =
                (AbstractLabelNode) stereotypeFigures.get(i);
            if (getLabelPresentation().getStereotypeVisibility()) {
                stereo.setVisible(true);
                stereo.setText(
                    "<<" + stereotype.getNameString() + ">>");
                stereo.setLabelName(stereotype.getNameString());
                stereo.setFont(getLabelPresentation().getFont());
                // Labels stack 15 units apart below the top. For location.y = 50, the third label
                // (i = 2) sits at 50 + 4 + 30 = 84.
                stereo.setBounds(
                    getStereotypeLeftX(stereotype),
                    getStereotypeTop() 
                        + 15.0 * (double) i,
                    getStereotypeRightX(stereotype),
                    15);
            } else {
                stereo.setVisible(false);
                // Hidden labels also get zero bounds.
                stereo.setBounds(0, 0, 0, 0);
            }
        }
    }

    public double getStereotypeRightX(UStereotype stereotype) {
        // For a presentation width of 120 this gives 100.
        return getLabelPresentation().getWidth() 
                - 20.0;
    }

    /**
     * For location.x = 30 this gives 40.
     */
    public double getStereotypeLeftX(UStereotype stereotype) {
        return getLabelPresentation().getLocation().x
                + 10.0;
    }

    public double getStereotypeTop() {
        return getLabelPresentation().getLocation().y 
                + 4.0;
    }

    /**
     * Measures the text with both marker pairs included, in the presentation font.
     */
    public double getStereotypeTextWidth(UStereotype stereotype) {
        String name =
                "<<" + stereotype.getNameString() + ">>";
        return DrawingUtil.stringWidth(
            getLabelPresentation().getFont(),
            name);
    }

    /**
     * Sets visibility of this object's stereotype labels.
     *
     * @param visible Specifies whether the stereotype labels should be visible.
     */
    public void setStereotypesVisible(boolean visible) {
        for (int i = 0; i < stereotypeFigures.size(); i ++) {
            AbstractLabelNode stereo =
                (AbstractLabelNode) stereotypeFigures.get(i);
            // Visibility also controls picking and sizing, so hidden labels cannot be picked or
            // resized.
            stereo.setVisible(visible);
            stereo.setPickable(visible);
            stereo.setSizeable(visible);
        }
    }

    /**
     * The cast assumes a label presentation; layoutStereotypes checks this before calling.
     */
    public ILabelPresentation getLabelPresentation() {
        return (ILabelPresentation) ((ElementUserObject) 
                getUserObject()).getPresentation();
    }
}

package unnamed;

/**
 * Figure of a presentation built from shapes and labels of its own, with stereotype labels.
 */
public abstract class StereotypedShapeFigure extends StereotypedElementFigure {

    /** The color palette that diagram panels draw with. */
    public static final PaintStyle[] DEFAULT_SETTING = colorPalette;

    public StereotypedShapeFigure() {
        super();
    }

    /**
     * Creates or removes stereotype labels so that there is one per stereotype of the model.
     */
    public void createStereotypeFigures() {
        refreshStereotypes(null);
    }

    public void createStereotypeLabels() {
        createStereotypeFigures();
    }
}

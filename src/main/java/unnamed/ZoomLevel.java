package unnamed;

/**
 * A zoom choice of the print preview: a scale, shown as a percentage.
 */
public interface ZoomLevel {

    /** The scale, 1 for 100%. */
    public float getScale();
}

package unnamed;

import java.awt.Color;

/**
 * A color value used to paint figures.
 */
public abstract class ColorValue extends hp {

    /**
     * Returns the AWT color of this value.
     */
    public Color toColor() {
        return getColor();
    }
}

package unnamed;

import java.awt.Color;

/**
 * A color value used to paint figures; graphics take it as the ColorWrapper it is.
 */
public abstract class ColorValue extends ColorWrapper {

    public ColorValue(Color color) {
        super(color);
    }

    /**
     * Returns the AWT color of this value.
     */
    public Color toColor() {
        return getColor();
    }
}

/*
 * Wraps one AWT color so that two values are equal, and hash alike, exactly when their colors are
 * equal.
 */
package unnamed;

import java.awt.Color;

/**
 * A color value holding one AWT color.
 */
public class RgbColor extends ColorValue {

    private Color color;

    public RgbColor(Color color) {
        super(color);
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public boolean equals(Object o) {
        return o instanceof RgbColor && ((RgbColor) o).color.equals(color);
    }

    /**
     * Kept in step with equals, so equal colors give equal hashes.
     */
    public int hashCode() {
        return color.hashCode();
    }
}

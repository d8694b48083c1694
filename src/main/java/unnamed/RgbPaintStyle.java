package unnamed;

/**
 * A paint style that is one RGB color. The three components are also reachable as width (red),
 * layer (green) and index (blue), the form in which the color is written to project files.
 */
public abstract class RgbPaintStyle extends PaintStyle {

    public int getWidth() {
        return getRed();
    }

    public int getLayer() {
        return getGreen();
    }

    public int getIndex() {
        return getBlue();
    }

    public int getRed() {
        return getColor().getRed();
    }

    public int getGreen() {
        return getColor().getGreen();
    }

    public int getBlue() {
        return getColor().getBlue();
    }
}

package unnamed;

import java.awt.Color;
import java.io.InputStream;

/**
 * Creates colors, styles and resource streams for drawing. The shared instance is the Swing
 * implementation unless one has been set.
 */
public abstract class DrawingFactory {

    /** The shared instance. */
    public static DrawingFactory instance;

    public static DrawingFactory getInstance() {
        return instance != null ? instance : SwingGraphicFactory.getInstance();
    }

    public abstract ColorValue createWithColor(Color color);

    /** A white color. */
    public abstract ColorValue createShape();

    public abstract ColorValue scale(ColorValue color, float scaleFactor, float alphaFactor);

    public abstract ColorChooser createColorChooser();

    public abstract InputStream loadResource(ComponentHandle c, String message, InputStream in);

    public abstract ColorValue createRgb(int red, int green, int blue);
}

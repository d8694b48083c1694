/*
 * Swing-backed drawing factory kept as one lazily created instance in the inherited instance
 * field. It builds RgbColor values from AWT colors, scales color channels and alpha, creates a
 * ColorPickerDialog chooser and wraps streams in a progress monitor tied to a component.
 */
package unnamed;

import java.awt.Color;
import java.io.InputStream;

import javax.swing.ProgressMonitorInputStream;

public class SwingGraphicFactory extends DrawingFactory {

    private SwingGraphicFactory() {
    }

    public static DrawingFactory getInstance() {
        if (instance == null) {
            instance = new SwingGraphicFactory();
        }
        return instance;
    }

    public ColorValue createWithColor(Color color) {
        return new RgbColor(color);
    }

    public ColorValue createShape() {
        return new RgbColor(Color.WHITE);
    }

    public ColorValue scale(ColorValue color, float scaleFactor, float alphaFactor) {
        scaleFactor = scaleFactor < 0 ? (float) 0 : scaleFactor;
        alphaFactor = alphaFactor < 0 ? (float) 0 : alphaFactor;
        alphaFactor = alphaFactor > 1 ? (float) 1 : alphaFactor;

        // Alpha is clamped to 0..1 and scale to at least 0; zero alpha returns opaque black via
        // createRgb instead of a transparent color.
        if (alphaFactor == 0) {
            return createRgb(0, 0, 0);
        }

        if (scaleFactor == 1 && alphaFactor == 1) {
            return color;
        }

        // Each channel is rounded and capped at 255: with scale 0.5 and alpha 1, a channel of 200
        // becomes 100 and alpha becomes 255.
        int width = Math.min(Math.round(color.getWidth() * scaleFactor), 255);
        int layer = Math.min(Math.round(color.getLayer() * scaleFactor), 255);
        int index = Math.min(Math.round(color.getIndex() * scaleFactor), 255);
        int alpha = Math.round(alphaFactor * 255);

        return new RgbColor(new Color(width, layer, index, alpha));
    }

    public ColorChooser createColorChooser() {
        return new ColorPickerDialog();
    }

    public InputStream loadResource(ComponentHandle c, String message, InputStream in) {
        return new ProgressMonitorInputStream(((ComponentView) c).getComponent(), message, in);
    }

    public ColorValue createRgb(int width, int layer, int index) {
        return new RgbColor(new Color(width, layer, index));
    }
}

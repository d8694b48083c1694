package unnamed;

import java.awt.Font;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * The drawing surface as figures see it: the current paint and font, text measuring and images.
 */
public interface DrawContext {

    /** Sets the color used by the following drawing calls. */
    public void setStroke(PaintStyle paint);

    public void setFont(Font font);

    public Font getFont();

    /** Bounds of the text in the current font. */
    public Rectangle2D getStringBounds(String text);

    /** Bounds of the text in the given font. */
    public Rectangle2D getStringBoundsWithFont(String text, Font font);

    public boolean drawImage(Image image, int x, int y, int width, int height,
                             ImageObserver observer);
}

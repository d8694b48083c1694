package unnamed;

import java.awt.Image;

/**
 * An image that graphics can draw.
 */
public interface Drawable {

    public Image getImage();
}

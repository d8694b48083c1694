package unnamed;

import java.awt.Rectangle;

/**
 * Graphics that records a diagram image as a metafile; see Graphics2DRenderer.
 */
public class ImageCanvas extends Graphics2DRenderer {

    public ImageCanvas(Rectangle bounds) {
        super(bounds);
    }
}

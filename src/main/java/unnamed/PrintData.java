package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * An image to be printed, such as the logo of the header, with its size and loading state.
 */
public class PrintData implements Drawable {

    private ImageIcon icon;

    public PrintData(Image image) {
        icon = new ImageIcon(image);
    }

    public Image getImage() {
        return icon.getImage();
    }

    public int getWidth(ImageObserver observer) {
        return icon.getImage().getWidth(observer);
    }

    public int getHeight(ImageObserver observer) {
        return icon.getImage().getHeight(observer);
    }

    public int getImageWidth() {
        return icon.getIconWidth();
    }

    public int getImageHeight() {
        return icon.getIconHeight();
    }

    /**
     * The MediaTracker state of the image; COMPLETE (8) once it is loaded.
     */
    public int getImageState() {
        return icon.getImageLoadStatus();
    }
}

/*
 * Collects a window's placement data from the screen size and a diagram rectangle, and writes it
 * as a fixed sequence of integers and shorts. The constructor reads the screen size and resolution
 * once and derives scaled screen sizes and a scaled copy of the bounds. writeTo then emits these
 * together with the stored index, origin and count.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class WindowState
{
    private int offset = 88;
    private Rectangle diagramBounds;
    private Rectangle scaledBounds;
    private int originX = 0;
    private int index = 2;
    private int count = 1;
    private int left = 0;
    private int top = 0;
    private int zoom = 0;
    private int screenWidth;
    private int screenHeight;
    private int scaledScreenWidth;
    private int scaledScreenHeight;
    private static final Dimension DEFAULT_SIZE = new Dimension(320, 240);

    public WindowState(Rectangle diagramBounds, int index, int originX, int count)
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int ppi = Toolkit.getDefaultToolkit().getScreenResolution();
        // Divides pixels by pixels per inch and multiplies by the factor. A 1920-pixel width at 96
        // ppi gives 20 × 25.3995, which rounds to 508.
        scaledScreenWidth = (int)Math.round((dim.getWidth() / ppi) * 25.3995);
        scaledScreenHeight = (int)Math.round((dim.getHeight() / ppi) * 25.3995);
        // This local zoom is separate from the field zoom, which stays 0. With the numbers above
        // it is 508 / 1920 × 100 ≈ 26.458, so a bounds x of 100 scales to 2646.
        double zoom = ((double)scaledScreenWidth / (double)dim.width) * 100;
        this.diagramBounds = diagramBounds;
        // The frame in hundredths of a millimetre.
        scaledBounds = new Rectangle((int)Math.round(diagramBounds.x * zoom),
                      (int)Math.round(diagramBounds.y * zoom),
                      (int)Math.round(diagramBounds.width * zoom),
                      (int)Math.round(diagramBounds.height * zoom));
        this.index = index++;
        // The stored origin is the given one plus offset (88). The stored count is one more than
        // the given count.
        this.originX = originX + offset;
        this.count = count + 1;
        screenWidth = (int)Math.round(dim.getWidth());
        screenHeight = (int)Math.round(dim.getHeight());
    }

    public void writeTo(BinaryOutputStream out)
    {
        out.writeInt(1);
        out.writeInt(offset);
        out.writeInt(diagramBounds.x);
        out.writeInt(diagramBounds.y);
        // Each rectangle is written as left, top, right and bottom, with the right and bottom
        // edges computed from the width and height.
        out.writeInt(diagramBounds.x + diagramBounds.width);
        out.writeInt(diagramBounds.y + diagramBounds.height);
        out.writeInt(scaledBounds.x);
        out.writeInt(scaledBounds.y);
        out.writeInt(scaledBounds.x + scaledBounds.width);
        out.writeInt(scaledBounds.y + scaledBounds.height);
        out.writeInt(1179469088);
        // the version, 1.0
        out.writeInt(0x10000);
        out.writeInt(originX);
        out.writeInt(index);
        // count is written as a 16-bit short followed by a 16-bit zero, so it takes up one int
        // slot.
        out.writeShort(count);
        out.writeShort(0);
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(zoom);
        out.writeInt(screenWidth);
        out.writeInt(screenHeight);
        out.writeInt(scaledScreenWidth);
        out.writeInt(scaledScreenHeight);
    }
}

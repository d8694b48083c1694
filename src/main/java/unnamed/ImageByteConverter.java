/*
 * Converts an AWT image into a packed byte array of color channels. toBytes first makes a
 * RenderedImage. When a background color is given, or the image is not already rendered, it draws
 * the image onto a new BufferedImage. encodeChannels then walks the pixels row by row and writes
 * one byte per letter of the order string (r, g, b or a, in either case). On request it blends
 * alpha over a check color, and it pads each row to a multiple of byte_align bytes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

/**
 * イメージをバイト配列へと変換する。
 *
 */
public class ImageByteConverter {
    
	/**
	 * コンストラクタ。
	 */
	private ImageByteConverter() {}

    /**
     * 背景色がなく、既に RenderedImage であればそのまま返す。
     */
    public static RenderedImage toRenderedImage(
        Image image, ImageObserver imageObserver, Color bgcolor) {
        // Without a background color, an image that is already a RenderedImage is returned
        // unchanged.
        if ((bgcolor == null) && (image instanceof RenderedImage)) {
            return (RenderedImage) image;
        } else {
            // A background color makes an opaque TYPE_INT_RGB copy with the image drawn over that
            // color; otherwise TYPE_INT_ARGB keeps the transparency.
            BufferedImage temp_image = new BufferedImage(
                image.getWidth(imageObserver),
                image.getHeight(imageObserver),
                (bgcolor == null) ?
                BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics g = temp_image.getGraphics();
            if (bgcolor == null) {
                g.drawImage(image, 0, 0, imageObserver);
            } else {
                g.drawImage(image, 0, 0, bgcolor, imageObserver);
            }
            return temp_image;
        }
    }

    public static byte[] toBytes(
        Image image, Color check_color, String order,
        int byte_align, ImageObserver observer) {
        RenderedImage temp_image =
            toRenderedImage(image, observer, check_color);
        return encodeChannels(temp_image, check_color, order, byte_align);
    }

    public static byte[] encodeChannels(
        RenderedImage image, Color check_color, String order,
        int byte_align) {
        // An alignment of zero or less is treated as 1, which means no row padding.
        if (byte_align < 1) {
            byte_align = 1;
        }
        Raster raster = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        // A leading '*' asks for alpha blending and is stripped before the channels are counted;
        // order must not be empty, or charAt throws.
        boolean has_alpha = (order.charAt(0) == '*');
        if (has_alpha) {
            order = order.substring(1);
        }

        // Each row is padded up to a multiple of byte_align bytes. Example: width 5, height 2,
        // "rgb", align 4 gives 5*2*3 + 1*2 = 32 bytes.
        int padding = (byte_align - (width * order.length()) % byte_align) % byte_align;
        int dataLen = (width * height * order.length())
                          + (padding * height);
        int index = 0;
        byte[] data = new byte[dataLen];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // getPixel returns one int per band of the raster, so the array length shows how
                // many bands the pixel has.
                int[] rgba = raster.getPixel(x, y, (int[]) null);
                // Indexed and gray pixels are read through the color model.
                if (rgba.length < 3) {
                    // Pixels with fewer than three bands are rebuilt as four RGBA values through
                    // the image's color model.
                    Object pixel = raster.getDataElements(x, y, null);
                    ColorModel cm = image.getColorModel();
                    rgba = new int[] {cm.getRed(pixel), cm.getGreen(pixel),
                                      cm.getBlue(pixel), cm.getAlpha(pixel)};
                }
                // The pixel is blended over the check color with weight d = alpha/255; for
                // example, alpha 128 and red 200 over black gives 0.502 * 200 = 100.
                if (has_alpha && (rgba.length > 3)) {
                    if (check_color == null) {
                        // The default of black is written into the parameter, so it carries over
                        // to every later pixel.
                        check_color = Color.BLACK;
                    }
                    double d = rgba[3] / 255.0;
                    rgba[0] = (int) ((d * rgba[0]) +
                                     (1 - d) * check_color.getRed());
                    rgba[1] = (int) ((d * rgba[1]) +
                                     (1 - d) * check_color.getGreen());
                    rgba[2] = (int) ((d * rgba[2]) +
                                     (1 - d) * check_color.getBlue());
                }
                for (int i = 0; i < order.length(); ++i) {
                    switch (order.charAt(i)) {
                        case 'r':
                        case 'R':
                            data[index] = (byte) rgba[0];
                            break;
                        case 'g':
                        case 'G':
                            data[index] = (byte) rgba[1];
                            break;
                        case 'b':
                        case 'B':
                            data[index] = (byte) rgba[2];
                            break;
                        case 'a':
                        case 'A':
                            // Alpha keeps its original value even after blending, and it falls
                            // back to 0xFF when the pixel has no alpha band.
                            data[index] = (rgba.length > 3)
                                          ? (byte) rgba[3] : (byte) 0xFF;
                            break;
                        default:
                            // An unknown letter only prints a message; its byte stays 0 and index
                            // still advances, so the output length does not change.
                            System.err.println((self_class == null
                                    ? (self_class = loadClass("unnamed.ImageByteConverter")) : self_class) +
                                ": Invalid code in '" + order + "'");
                    }
                    ++index;
                }
            }
            // Zero bytes fill the rest of the row up to the alignment boundary computed above.
            for (int i = 0; i < padding; ++i) {
                data[index] = 0;
                ++index;
            }
        }
        return data;
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so callers can use it inline.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static Class self_class;
}

/*
 * JPEG variant of the image export. It writes through the JPEGCodec encoder and uses an opaque RGB
 * buffer filled white. Names already ending in .jpg or .jpeg, in all lower or all upper case, are
 * kept; any other name gets .jpg added.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ProjectFileFilter;

/**
 * ダイアグラムを JPEG ファイルに出力するコマンド。
 */
public class JudeToJpegCommand extends JudeToImageCommand {

    public String getFormatName() {
        return "jpg";
    }

    public void writeImage(BufferedImage image, FileOutputStream stream)
        throws IOException {
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(stream);
        encoder.encode(image);
    }

    public String appendExtension(String filename) {
        // Mixed case is not matched, so "x.Jpg" becomes "x.Jpg.jpg".
        return (filename.endsWith(".jpeg")
            || filename.endsWith(".jpg")
            || filename.endsWith(".JPEG")
            || filename.endsWith(".JPG"))
            ? filename
            : filename + ".jpg";
    }

    public boolean usesWhiteBackground() {
        return true;
    }

    public int getImageType() {
        return BufferedImage.TYPE_INT_RGB;
    }

    public ProjectFileFilter createFileFilter() {
        final String[] suffixes = { "jpeg", "jpg" };
        return new ProjectFileFilter(suffixes, "JPEG image file");
    }
}

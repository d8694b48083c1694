/*
 * PNG variant of the image export: ImageIO writes the "png" format, and the buffer has an alpha
 * channel although the background is still filled white.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.ProjectFileFilter;

/**
 * ダイアグラムを PNG ファイルに出力するコマンド。
 */
public class JudeToPngCommand extends JudeToImageCommand {

	public String getFormatName() {
		return "png";
	}

	public void writeImage(BufferedImage image, FileOutputStream stream)
		throws IOException {
		ImageIO.write(image, getFormatName(), stream);
	}

	public String appendExtension(String filename) {
		// "a.png" and "a.PNG" are kept as they are, while "a.Png" becomes "a.Png.png".
		return (filename.endsWith(".png") || filename.endsWith(".PNG"))
			? filename
			: filename + ".png";
	}

	public boolean usesWhiteBackground() {
		return true;
	}

	public int getImageType() {
		return BufferedImage.TYPE_INT_ARGB;
	}

	public ProjectFileFilter createFileFilter() {
		final String[] suffixes = { "png" };
		return new ProjectFileFilter(suffixes, "PNG image file");
	}
}

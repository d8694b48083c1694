package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

import javax.swing.ImageIcon;

import unnamed.Base64Codec;

/**
 * Presentation of an image pasted on a diagram.
 * The image is kept as a Base64 string, and the default size is the image size.
 */
public class ImagePresentation extends LabelPresentation implements IImagePresentation {

	public static final long serialVersionUID = -4720389557192883104L;

	/**
	 * The image encoded in Base64.
	 */
	public String imageData = "";

	/**
	 * The decoded image; not saved.
	 */
	private transient ImageIcon icon;

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		setChanged();
		this.imageData = imageData == null ? "" : imageData;
		icon = null;
		resize();
	}

	/**
	 * Decodes the image; null when there is none.
	 */
	private ImageIcon getIcon() {
		if (icon == null && imageData.length() > 0) {
			icon = new ImageIcon(Base64Codec.decode(imageData));
		}
		return icon;
	}

	public double getDefaultWidth() {
		ImageIcon image = getIcon();
		return image == null || image.getIconWidth() < 0 ? getMinWidth() : image.getIconWidth();
	}

	public double getDefaultHeight() {
		ImageIcon image = getIcon();
		return image == null || image.getIconHeight() < 0 ? getMinHeight() : image.getIconHeight();
	}

	public void storeState(Hashtable t) {
		t.put("imageData", imageData);
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		Object o = t.get("imageData");
		if (o != null) {
			imageData = (String) o;
			icon = null;
		}
		super.restoreState(t);
	}

	public String toString() {
		return "[Image," + super.toString() + "]";
	}
}

package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

import javax.swing.ImageIcon;

import unnamed.Base64Codec;

/**
 * 図に貼り付けた画像のプレゼンテーションです。
 * 画像は Base64 で符号化した文字列として保持し、既定の大きさは画像の大きさです。
 */
public class ImagePresentation extends LabelPresentation implements IImagePresentation {

	public static final long serialVersionUID = -4720389557192883104L;

	/**
	 * Base64 で符号化した画像です。
	 */
	public String imageData = "";

	/**
	 * 復号した画像です。保存しません。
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
	 * 画像を復号して返します。画像がない場合は null です。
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

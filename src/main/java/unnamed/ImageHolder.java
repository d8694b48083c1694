package unnamed;

import java.awt.Image;

/**
 * イメージを保持するクラス
 */
public class ImageHolder implements Drawable {
	
	/** Image */
	private Image image;
	
	/**
	 * コンストラクタ
	 * @param image イメージ
	 */
	public ImageHolder(Image image) {
		// The reference is stored as given. Null is accepted.
		this.image = image;
	}

	/**
	 * イメージを返します。
	 * @return イメージ
	 */
	public Image getImage() {
		return image;
	}
}

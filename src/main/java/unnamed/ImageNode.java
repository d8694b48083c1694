package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * Draws one image from a PrintData source as a rectangular figure. Its size starts as the source's
 * size and can then be changed on its own. getPoints and draw both use the inherited origin and
 * the current width and height.
 */
public class ImageNode extends Figure {

	private PrintData source;

	private double width = 0;

	private double height = 0;

	private Pnt2d[] outline;

	/**
	 * コンストラクタ
	 */
	public ImageNode(PrintData source) {
		this.source = source;
		// The size is read once, with a null observer; setSource does not change width or height.
		this.width = source.getWidth(null);
		this.height = source.getHeight(null);
	}

	/**
	 * X, Y座標を設定します。
	 */
	public void setOrigin(double x, double y) {
		super.setOrigin(x, y);
	}

	/**
	 * イメージ幅を設定する。
	 * 
	 * @param w イメージ幅
	 */
	public void setWidth(double w) {
		width = w;
		updateOutline();
	}

	/**
	 * イメージ高さを設定する。
	 * 
	 * @param h イメージ高さ
	 */
	public void setHeight(double h) {
		height = h;
		updateOutline();
	}

	/**
	 * イメージ幅を返す。
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * イメージ高さを返す。
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * レイヤー数を返す。
	 * 
	 * @return レイヤー数
	 */
	public int getLayerCount() {
		return 0;
	}

	/**
	 * 描画要素数を返す。
	 * 
	 * @return 要素数
	 */
	public int getPartCount() {
		return 1;
	}

	/**
	 * イメージを指定して取得する。
	 * 
	 * @param index イメージ指定（0から）
	 * @return PrintData
	 */
	public PrintData getSource(int index) {
		// The index is ignored because there is exactly one part.
		return source;
	}

	/**
	 * 外形点を返す。
	 */
	public Pnt2d[] getPoints() {
		// The four points are allocated once and reused, so an array kept by a caller changes on
		// the next call.
		if(outline == null) {
			outline = new Pnt2d[4];
			outline[0] = new Pnt2d();
			outline[1] = new Pnt2d();
			outline[2] = new Pnt2d();
			outline[3] = new Pnt2d();
		}
		double w = getWidth();
		double h = getHeight();
		// For x=10, y=20, w=30, h=5 the corners are (10,20), (10,25), (40,25), (40,20).
		outline[0].set(x, y);
		outline[1].set(x, y + h);
		outline[2].set(x + w, y + h);
		outline[3].set(x + w, y);
		return outline;
	}

	/**
	 * 図形を描画します。
	 * 
	 * @param g
	 */
	public void draw(GraphicsHandle g, ColorValue backgroundColor,
			ColorValue lineColor) {
		int partCount = getPartCount();
		for (int index = 0; index < partCount; index++) {
			PrintData data = getSource(index);
			// Position and size are rounded to whole pixels; for example, a width of 2.5 becomes
			// 3.
			g.drawImage(data.getImage(), (int) Math.round(getX()), (int) Math
					.round(getY()), (int) Math.round(getWidth()), (int) Math
					.round(getHeight()), null);
		}
	}

	/**
	 * イメージの参照を設定する。
	 */
	public void setSource(PrintData source) {
		this.source = source;
	}

	public String toString() {
		return "GImage";
	}
}

/*
 * Adapts an AWT Color to RgbPaintStyle, returning its red, green and blue from getWidth, getLayer
 * and getIndex.
 */
package unnamed;

import java.awt.Color;

public class ColorWrapper extends RgbPaintStyle {

	private Color color;

	public ColorWrapper(Color c) {
		color = c;
	}

	@Override
	public int getWidth() {
		return color.getRed();
	}

	@Override
	public int getLayer() {
		return color.getGreen();
	}

	@Override
	public int getIndex() {
		return color.getBlue();
	}

	@Override
	public Color getColor() {
		return color;
	}

}

/*
 * Properties store that writes booleans, colors, integers, doubles and strings as text. It reads
 * them back with fixed fallbacks instead of exceptions: -1 for numbers, false for booleans and
 * null for colors.
 */
package JP.co.obnevio.caddies.golf.util;

import java.awt.Color;
import java.util.Properties;

import unnamed.ColorWrapper;
import unnamed.PaintStyle;

public class GolfProperties extends Properties {
	
	
	public void setValue(String key, Object value) {
		// Other types, Double included, and null are ignored silently.
		if(value instanceof Boolean) setBoolean(key, ((Boolean)value).booleanValue());
		else if(value instanceof Color) setColor(key, (Color)value);
		else if(value instanceof Integer) setInt(key, ((Integer)value).intValue());
		else if(value instanceof String) setString(key, (String)value);
	}

	/** 文字列を取得します。*/
	public String getString(String key) {
		return getProperty(key);
	}

	/** 文字列を設定します。*/
	public void setString(String key, String value) {
		// Skips null, because Properties cannot store a null value.
		if(value == null) return;
		setProperty(key, value);
	}

	/** 色を取得します。*/
	public PaintStyle getColor(String key) {
		return toColor(getProperty(key));
	}

	/** 文字列から色を取得します。*/
	public PaintStyle toColor(String value) {
		ColorWrapper color = null;
		try {
			// A missing key passes null, and that decode failure is caught the same way as a
			// malformed value, so both cases return null.
			color = new ColorWrapper(Color.decode(value));
		} catch(Exception ex) {
			
		}
		return (PaintStyle)color;
	}

	/** 色を設定します。*/
	public void setColor(String key, Color value) {
		if(value == null) return;
		// Alpha is dropped; for example, Color(255, 8, 0) is stored as "#ff0800".
		setProperty(key, "#" + toHexStringForRGB(value.getRed()) + toHexStringForRGB(value.getGreen()) + toHexStringForRGB(value.getBlue()));
	}

	/** 16進数文字列を取得します。<BR>値が0-15の間の場合は先頭に0を追加します。*/
	public static String toHexStringForRGB(int i) {
		String value = Integer.toHexString(i);
		if(value.length()==1) {
			value = "0"+value;
		}
		return value;
	}

	/** 整数を取得します。*/
	public int getInt(String key) {
		return parseInt(getProperty(key));
	}

	/** 整数値を文字列から取得します。*/
	public int parseInt(String value) {
		// Returned for a missing or unparsable value, the same as for a stored -1.
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch(Exception ex) {
		}
		return result;
	}

	/** 倍精度の数値を文字列から取得します。*/
	public double parseDouble(String value) {
		double result = -1.0;
		try {
			result = Double.parseDouble(value);
		} catch(Exception ex) {
		}
		return result;
	}

	/** 整数を設定します。*/
	public void setInt(String key, int value) {
		setProperty(key, Integer.toString(value));
	}

	/** 倍精度の数値を設定します。*/
	public void setDouble(String key, double value) {
		setProperty(key, Double.toString(value));
	}

	/** 論理値を取得します。*/
	public boolean getBoolean(String key) {
		return toBoolean(getProperty(key));
	}

	/** 文字列から論理値を取得します。*/
	public boolean toBoolean(String value) {
		boolean boolValue = false;
		try {
			// Boolean.valueOf gives true only for "true", ignoring case; null and any other text
			// give false.
			boolValue = Boolean.valueOf(value).booleanValue();
		} catch(Exception ex) {
		}
		return boolValue;
	}

	/** 論理値を設定します。*/
	public void setBoolean(String key, boolean value) {
		setProperty(key, Boolean.toString(value));
	}
}

/*
 * Keeps user settings as properties loaded from a per-target file in the user's home directory,
 * with a resource bundle supplying defaults. The constructor loads the bundles and sets the
 * default bundle, which also reads the stereotype count, before reading the file. The *WithDefault
 * getters try the user property first and fall back to the bundle. store() writes the properties
 * back to the same file.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.MissingResourceException;

public class UserProperties extends ToolHolder {

	public String fileName = null;
	// Preference項目
	private static int stereotypeNum = 0; // stereotypeの数

	// コンストラクタ：ユーザの設定ファイルをロードする
	public UserProperties() {
		// メッセージ(リソース)の読み込み
		// ユーザ設定値の読み込みより先に実施すること！！！
		ResourceLoader.loadBundles();
		setDefaultResourceBundle(ResourceLoader.getJudeCache());
		String target = ResourceLoader.getTarget();
		// Each target code selects its own file; for any other target the constructor returns with
		// fileName null and nothing loaded.
		if(target.equals("J")) {
			fileName = getLocation() + File.separator + "Jude.properties";
		} else if(target.equals("P")) {
			fileName = getLocation() + File.separator + "JudeP.properties";
		} else if(target.equals("E")) {
			fileName = getLocation() + File.separator + "JudeE.properties";
		} else if(target.equals("Z")) {
			fileName = getLocation() + File.separator + "JudeZ.properties";
		} else if(target.equals("S")) {
			fileName = getLocation() + File.separator + "JudeS.properties";
		} else if(target.equals("ZS")) {
			fileName = getLocation() + File.separator + "JudeZS.properties";
		} else {
			return;
		}
		// A missing or unreadable file is ignored, leaving the properties empty so lookups fall
		// back to the bundle.
		try {
			FileInputStream fis = new FileInputStream(fileName);
			try {
				load(fis);
			} finally {
				fis.close();
			}
		} catch(java.lang.Exception e) {
		}
	}

	private String getLocation() {
		return System.getProperty("user.home");
	}

	//
	// ユーザの設定内容をプロパティを保存する。
	//
	public void store() {
		// Write errors are ignored, so a failed save leaves no trace.
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			try {
				store(fos, null);
			} finally {
				fos.close();
			}
		} catch (java.lang.Exception e) {
		}
	}

	public String getType(String name) {
		return getDefaultValue(name + ".type", "text");
	}

	public String getLabel(String name) {
		// Reads "<name>.label" from the bundle and falls back to the name itself, so an undefined
		// "x" labels as "x".
		return getDefaultValue(name + ".label", name);
	}

	public String getValue(String name) {
		return getDefaultValue(name + ".value", name);
	}

	//
	// 指定されたタグ名の色を実行時stereotype設定から検索し、該当する色があれば、それを返す。
	// 無ければnullを返す。
	//
	public PaintStyle getStereotypeColor(String tagValue) {
		// Checks slots 0 to stereotypeNum - 1, skips blank names, matches ignoring case and
		// returns the first match's colour; tagValue must be non-null.
		for (int i = 0; i < stereotypeNum; i++) {
			String name = getStringWithDefault("uml.stereotype.name." + i);
			if(name == null || name.equals("")) {
				continue;
			}
			PaintStyle value = getColorWithDefault("uml.stereotype.color." + i);
			if (tagValue.equalsIgnoreCase(name)) {
				return value;
			}
		}
		return null;
	}

	private MultiResourceBundle defaultResourceBundle;

	//
	// コンストラクタ、及び、setDefaultResourceBundle()で決定します。
	//
	private void setDefaultResourceBundle(MultiResourceBundle resource) {
		defaultResourceBundle = resource;
		// Reads the count from the bundle as an int; a negative value becomes 0 so the stereotype
		// loop does not run.
		stereotypeNum = getDefaultInt("uml.stereotype.num");
		if (stereotypeNum < 0) {
			stereotypeNum = 0;
		}
	}

	//
	// リソースバンドルからリソース値を取得します。
	//
	public String getDefaultValue(String name) {
		// Only a missing key gives null here; the two-argument form below turns any exception into
		// its default.
		try {
			return defaultResourceBundle.getString(name);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public String getDefaultValue(String name, String defaultValue) {
		try {
			return defaultResourceBundle.getString(name);
		} catch (java.lang.Exception e) {
			return defaultValue;
		}
	}

	public String getDefaultString(String name) {
		return getDefaultValue(name);
	}

	public int getDefaultInt(String name) {
		return parseInt(getDefaultValue(name));
	}

	public boolean getDefaultBoolean(String name) {
		return toBoolean(getDefaultValue(name));
	}

	public PaintStyle getDefaultColor(String name) {
		return toColor(getDefaultValue(name));
	}

	//
	// propertiesに格納されている指定名の値を、
	// リソースバンドルに定義されている値で置き換える。
	//
	public void restoreDefault(String name) {
		// If the bundle has no such key, the property keeps its current value.
		try {
			setProperty(name, defaultResourceBundle.getString(name));
		} catch(java.lang.Exception e) {
		}
	}

	public String getStringWithDefault(String name) {
		String s =  getString(name);
		if(s == null) {
			s =  getDefaultString(name);
		}
		return s;
	}

	public PaintStyle getColorWithDefault(String name) {
		PaintStyle c = getColor(name);
		if (c == null) {
			return getDefaultColor(name);
		} else {
			return c;
		}
	}

	public int getIntWithDefault(String name) {
		// Same fallback as getStringWithDefault, then parsed as an int.
		String value = getString(name);
		if (value == null) {
			value = getDefaultString(name);
		}
		return parseInt(value);
	}

	public double getDoubleWithDefault(String name) {
		String value = getString(name);
		if (value == null) {
			value = getDefaultString(name);
		}
		return parseDouble(value);
	}

	public boolean getBooleanWithDefault(String name) {
		String value = getString(name);
		if (value == null) {
			value = getDefaultString(name);
		}
		return toBoolean(value);
	}

	public String[] getSubKeys(String name) {
		String value = getDefaultString(name);
		// Returns null when the bundle has no value for the key, otherwise the value split by
		// TypeChecker.splitList.
		return value != null ? TypeChecker.splitList(value) : null;
	}

}

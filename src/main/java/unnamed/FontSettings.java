/*
 * Observable table of drawing fonts keyed by name. Construction seeds it with the default font,
 * and initializeInstance adds the label and text fonts when they are missing. storeState and
 * restoreState carry the whole map under the key "f1", while getJFont and setJFont read and write
 * single entries.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Holds the fonts used for drawing, keyed by name.
 */
public class FontSettings
	extends ExObservable {

	public static final long serialVersionUID = -7758750848296353433L;

	private Map fontMap;

	/**
	 * ID
	 */
	private String id;

	/**
	 * UID
	 */
	private String uid = null;

	public FontSettings() {
		super();
		// Each new instance gets a fresh id; uid stays null until setUid is called.
		id = UniqueIdGenerator.nextId();
		if (fontMap == null) {
			fontMap = new Hashtable();
			//default
			JFont df = DrawingUtil.getDefaultFont();
			fontMap.put(ANALYSIS_DEFAULT_FONT_KEY, df);
		}
	}
	
	public void setId(String newid) {
		this.id = newid;
	}

	public String getId() {
		return id;
	}

	public void setUid(String newuid) {
		uid = newuid;
	}

	public String getUid() {
		return uid;
	}

	public Map getFontMap() {
		return fontMap;
	}

	public void setFontMap(Map f) {
		fontMap = f;
	}

	/**
	 * Recreates the map with only the default font when it is null, then adds the label and text
	 * fonts only if absent, so fonts that are already set are kept.
	 */
	public void initializeInstance() {
		if (fontMap == null) {
			fontMap = new Hashtable();
			//default
			JFont df = DrawingUtil.getDefaultFont();
			fontMap.put(ANALYSIS_DEFAULT_FONT_KEY, df);
		}
		Set ks = fontMap.keySet();
		if (!ks.contains("LabelPresentation")) {
			//Label
			JFont f = DrawingUtil.getLabelFont();
			fontMap.put("LabelPresentation", f);
		}
		if (!ks.contains("TextPresentation")) {
			//Text
			JFont tf = DrawingUtil.getTextFont();
			fontMap.put("TextPresentation", tf);
		}
	}

	/**
	 * Save state to hashtable
	 * @param hashtable
	 */
	public void storeState(Hashtable hashtable) {
		super.storeState(hashtable);
		hashtable.put("f1", fontMap);
	}

	/**
	 * Retrieve state from hashtable
	 * @param hashtable
	 */
	public void restoreState(Hashtable hashtable) {
		// A table without "f1" keeps the current map instead of clearing it.
		if (hashtable.get("f1") != null) {
			fontMap = (Map) hashtable.get("f1");
		}
		super.restoreState(hashtable);
	}

	/**
	 * Returns null for a name that has no entry.
	 */
	public JFont getJFont(String name) {
		return (JFont) fontMap.get(name);
	}

	public void setJFont(String name, JFont font) {
		fontMap.put(name, font);
	}

	private static final String ANALYSIS_DEFAULT_FONT_KEY = "defaultFontKey";
}

/*
 * Supplies mind-map settings by layering per-user values over resource-bundle defaults. The
 * constructor loads the bundles, takes the mind-map bundle as the fallback, then reads
 * MindMapProp.properties from the user's home directory into this property set. Each typed getter
 * goes through getDefaultValue, which tries the user value before the bundle and yields null when
 * the key is found in neither.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import unnamed.ResourceLoader;
import unnamed.MultiResourceBundle;
import unnamed.TypeChecker;

/**
 * マインドマップswingアプリケーション専用 property
 * 
 */
public class MindMapProperty extends GolfProperties {
    
    private MultiResourceBundle defaultResourceBundle;

    /**
     * ストアのファイル名
     */
    public String fileName = null;
    
    /**
     * コンストラクタ
     */
    public MindMapProperty() {
        
        super();
        ResourceLoader.loadBundles();
        defaultResourceBundle = ResourceLoader.getMindMapCache();
        
        // 設定ファイルがあれば読み込む。読み込めない場合は無視する。
        fileName = getLocation() + File.separator + "MindMapProp.properties";
        // Any failure, such as a missing or unreadable file, is swallowed, leaving only the bundle
        // defaults. The inner finally closes the stream even when load throws.
        try {
            FileInputStream in = new FileInputStream(fileName);
            try {
                load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            
        }
        
    }
    
    /**
     * 実行されているユーザのホームディレクトリを返す。
     * 
     * @return ホームディレクトリ
     */
    private String getLocation() {
        return System.getProperty("user.home");
    }
    
    /**
     * label の値を返す
     */
    public String getLabelValue(final String key) {
        // Appends the suffix, so key topic looks up topic.label.
        return getDefaultString(key + ".label");
    }
    
    /**
     * mmproperties に定義された keys を返す
     * 
     * @param key
     * 
     * @return keys
     */
    public String[] getSubKeys(final String key) {
        String subkeys = getDefaultString(key);
        // An absent key yields an empty array rather than null, so callers can loop without a null
        // check.
        if (subkeys != null) {
            return TypeChecker.splitValues(subkeys);
        } else {
            return new String[0];
        }
    }
    
    /**
     * mmproperties から String をロード。なければ、リソースから
     */
    public String getDefaultString(final String key) {
        return getDefaultValue(key);
    }
    
    /**
     * mmproperties から Int をロード。なければ、リソースから
     */
    public int getDefaultInt(final String key) {
        return parseInt(getDefaultValue(key));
    }
    
    /**
     * mmproperties から Bool をロード。なければ、リソースから
     * @param key
     * @return true かfalse
     */
    public boolean getDefaultBoolean(final String key) {
        return toBoolean(getDefaultValue(key));
    }
    
    /**
     * key. ユーザプロパティ値が返ります。なければ、リソースバンドルのデフォルト を返す。なければ、 null を返す。
     */
    public String getDefaultValue(final String key) {
        String value = null;
        // A non-null value from getString wins, and only a null result falls through to the
        // bundle. A MissingResourceException from either lookup ends in a null return.
        try {
            // ユーザ設定値を取得
            value = getString(key);

            if (value != null) {
                return value;
            }

            return defaultResourceBundle.getString(key);
        } catch (MissingResourceException e) {
        }
        return null;
    }
    
    /**
     * ユーザーが最後に選択したテンプレートスタイルを返す。
     * 
     * @return String テンプレートスタイル
     */
    public String getSelectedTemplate() {
        return getDefaultValue("style.template");
    }
    
    /**
     * トピックのテンプレート数を返す。
     * 
     * @return int テンプレート数
     */
    public int getTopicTemplateSize() {
        // The value must be a decimal integer. A missing key gives null, and new Integer(null)
        // throws NumberFormatException.
        return new Integer(getDefaultValue("basic.layout.topic.template.size")).intValue();
    }
    
    /**
     * エッジのテンプレート数を返す。
     * 
     * @return int テンプレート数
     */
    public int getEdgeTemplateSize() {
        return new Integer(getDefaultValue("basic.layout.edge.template.size")).intValue();
    }
    
    /**
     * keyとして色を受けとり、その色を返す。
     * 
     * @return Color
     */
    public Color getColorFromKey(String key) {
        // Expects exactly three comma-separated integers, e.g. 255,128,0 becomes Color(255, 128,
        // 0). A fourth token overruns the three-slot array, and fewer than three leave a null slot
        // that fails on intValue. A missing key passes null to StringTokenizer, which throws
        // NullPointerException.
        StringTokenizer st = new StringTokenizer(getDefaultValue(key), ",");

        Integer[] x = new Integer[3];

        int i = 0;
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            x[i] = new Integer(item);
            i++;
        }
        return new Color(x[0].intValue(), x[1].intValue(), x[2].intValue());
    }

    /**
     * デフォルトのリソースバンドルが持つ key の一覧を返す
     * @return key の list
     */
    public List getKeies() {
        return defaultResourceBundle.getKeys();
    }
    
}
